/*
 * Replacement backend for local runs and tests: the state shared by all users (comments and
 * their likes, the live feed, the live discussion, feedback, recharge orders, uploaded images).
 * Plain public state so a test can read it.
 */
package com.torvaro.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything users write that is not kept on one account. */
public class Board {
    public final List<Comment> comments = new ArrayList<>();
    public int nextCommentId = 1;

    /** The live feed (word_live.php), oldest first. */
    public final List<LivePost> livePosts = new ArrayList<>();
    public int nextLivePostId = 1;

    /** The live discussion (live_discuss.php), oldest first. */
    public final List<ChatMessage> discussion = new ArrayList<>();
    public int nextChatId = 1;

    public final List<Feedback> feedbacks = new ArrayList<>();

    /** Recharge orders by id. None is ever paid. */
    public final Map<String, Order> orders = new LinkedHashMap<>();

    /** Uploaded images: file name (served at /uploads/{name}) -> JPEG bytes. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public int nextUploadId = 1;

    /**
     * A comment on a news row. A top-level comment has rootId 0; a reply has rootId = the
     * top-level comment and replyTo = the comment or reply it answers.
     */
    public static class Comment {
        public int id;
        public String newsid;
        public String uid;
        public String content;
        public long time;
        public int rootId;
        public int replyTo;
        public int good;
    }

    public static class LivePost {
        public int id;
        public String content;
        public long time;
    }

    public static class ChatMessage {
        public int id;
        public String uid;
        public String username;
        public String headerImg;
        public String content;
        public long time;
    }

    public static class Feedback {
        public String uid;
        public String content;
        public String reason;
        public List<String> images = new ArrayList<>();
        public long time;
    }

    public static class Order {
        public String id;
        public String uid;
        public int packageId;
        public int price;
        public int coins;
        public String prepayid;
        public long time;
        /** Always "NOTPAY": no payment ever arrives. */
        public String status = "NOTPAY";
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) return c;
        }
        return null;
    }

    /** Adds a post to the live feed now (a test or a person can feed the live room this way). */
    public synchronized LivePost addLivePost(String content, long time) {
        LivePost p = new LivePost();
        p.id = nextLivePostId++;
        p.content = content;
        p.time = time;
        livePosts.add(p);
        return p;
    }
}
