/*
 * Replacement backend for local runs and tests: the live discussion on host_main_ZB
 * (live_discuss.php with newest / next / previous paging, live_discuss_insert.php).
 */
package com.torvaro.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Live discussion endpoints. */
class LiveApi extends BaseApi {
    static final int BATCH = 20;

    LiveApi(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        long now = now();
        for (Content.ChatSeed s : content.live_discussion) {
            Board.ChatMessage m = new Board.ChatMessage();
            m.id = board.nextChatId++;
            m.uid = nz(s.uid);
            m.username = nz(s.username);
            m.headerImg = nz(s.header_img);
            m.content = nz(s.content);
            m.time = now - s.minutes_ago * 60_000L;
            board.discussion.add(m);
        }
        server.route("live_discuss.php", this::list);
        server.route("live_discuss_insert.php", this::insert);
    }

    /**
     * live_discuss.php: action=live, v, kind, uid, type (0 newest batch; 1 with isnext: after
     * nextid; 2 with isprev: the batch before nextid), nextid (MarketInfoZBBean). Oldest first.
     */
    private Object list(Request r) {
        String type = r.param("type");
        int cursor = r.intParam("nextid", -1);
        List<Board.ChatMessage> all = board.discussion;
        List<Board.ChatMessage> out = new ArrayList<>();
        if ("1".equals(type) && cursor >= 0) {
            for (Board.ChatMessage m : all) {
                if (m.id > cursor && out.size() < 50) out.add(m);
            }
        } else if ("2".equals(type) && cursor >= 0) {
            for (Board.ChatMessage m : all) {
                if (m.id < cursor) out.add(m);
            }
            if (out.size() > BATCH) out = new ArrayList<>(out.subList(out.size() - BATCH, out.size()));
        } else {
            out.addAll(all.size() > BATCH ? all.subList(all.size() - BATCH, all.size()) : all);
        }
        List<Object> items = new ArrayList<>();
        for (Board.ChatMessage m : out) {
            User u = users.get(m.uid);
            items.add(obj("id", String.valueOf(m.id), "uid", m.uid,
                    "username", u != null ? nz(u.nickname) : m.username,
                    "header_img", u != null ? nz(u.icon) : m.headerImg,
                    "content", m.content,
                    "createtime", fmt("yyyy-MM-dd HH:mm:ss", m.time),
                    "ctime", String.valueOf(m.time / 1000)));
        }
        return obj("code", 1, "item", items);
    }

    /** live_discuss_insert.php: POST ?action=insert&v&kind, form kind, uid, content (MarketInfoZBSendBean). */
    private Object insert(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "请先登录");
        }
        String text = r.param("content").trim();
        if (text.isEmpty()) {
            return obj("code", 0, "msg", "内容不能为空");
        }
        if (text.length() > 300) {
            return obj("code", 0, "msg", "内容不能超过300字");
        }
        Board.ChatMessage m = new Board.ChatMessage();
        m.id = board.nextChatId++;
        m.uid = u.uid;
        m.username = nz(u.nickname);
        m.headerImg = nz(u.icon);
        m.content = text;
        m.time = now();
        board.discussion.add(m);
        return obj("code", 1, "msg", "发送成功", "id", String.valueOf(m.id));
    }
}
