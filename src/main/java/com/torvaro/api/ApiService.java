package com.torvaro.api;

import com.torvaro.entity.AddPersonInfoBean;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.AlreadyBuyBookBean;
import com.torvaro.entity.AlreadyBuyInformBean;
import com.torvaro.entity.AlreadyBuyVideoBean;
import com.torvaro.entity.AudioListItemBean;
import com.torvaro.entity.ContactUsBean;
import com.torvaro.entity.DeleteMessageBean;
import com.torvaro.entity.DeviceLoginBean;
import com.torvaro.entity.FinanceOtherBean;
import com.torvaro.entity.FinanceRecommendStockBean;
import com.torvaro.entity.ForgetPassBean;
import com.torvaro.entity.GetAwardListBean;
import com.torvaro.entity.GetCodeBean;
import com.torvaro.entity.HongBiRechargeBean;
import com.torvaro.entity.HongBiTaskBean;
import com.torvaro.entity.HongbiPayAndComBean;
import com.torvaro.entity.LiveRoomIntro;
import com.torvaro.entity.LoginBean;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.entity.MagazineExtralDateBean;
import com.torvaro.entity.MagazinePreviewBean;
import com.torvaro.entity.MainMarketBean;
import com.torvaro.entity.MainMarketInfoItemBean;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.entity.MarketInfoZBSendBean;
import com.torvaro.entity.MarketVideoMessageBean;
import com.torvaro.entity.MarketgoodsInfoBean;
import com.torvaro.entity.MedalAllBean;
import com.torvaro.entity.MedalDetailBean;
import com.torvaro.entity.MediaListBean;
import com.torvaro.entity.MessageCenterBean;
import com.torvaro.entity.MessageNumBean;
import com.torvaro.entity.MySaveBean;
import com.torvaro.entity.OnLineBean;
import com.torvaro.entity.PayScoreBean;
import com.torvaro.entity.PersonalInfoBean;
import com.torvaro.entity.PingLunZanBean;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.RegistinsertBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.entity.ShareRecordBean;
import com.torvaro.entity.ShopInfoBean;
import com.torvaro.entity.SigninBean;
import com.torvaro.entity.SigninHistoryBean;
import com.torvaro.entity.UpdateBean;
import com.torvaro.entity.UploadImgBean;
import com.torvaro.entity.VideoJiePanBiaoQianBean;
import com.torvaro.entity.VideoJiePanContentBean;
import com.torvaro.entity.VideoTuiJianBean;
import com.torvaro.entity.WeiXinFanHuiZhiBean;
import com.torvaro.test.TestBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 配置ApiService
 */
public interface ApiService {
    /**
     * 方案一测试
     **/
    @GET("interface_android_jxs/licai/lc_index.php")
    Observable<TestBean> gettest();

    /**
     * 视频精选内容
     */
    @GET("hzk_app/selectNewsApi.php")
    Observable<VideoJiePanContentBean> getJiePanContent(@Query("action") String action, @Query("id") int id
            , @Query("pcid") String classid, @Query("page") int page);

    /**
     * 获取视频解盘页面tab
     */
    @GET("hzk_app/buttonApi.php")
    Observable<VideoJiePanBiaoQianBean> getBiaoQianData(@Query("aa") String configJpush);

    /**
     * 获取推荐视频
     */
    @GET("hzk_app/recommend_videos.php")
    Observable<VideoTuiJianBean> getTuiJianVideo(@QueryMap HashMap<String, String> map);

    /**
     * 获取市场视频
     */
    @GET("hzk_app/shopListApi.php")
    Observable<MarketVideoMessageBean> getVideoMessageData(@Query("shop_type") String type,
                                                           @Query("uid") String uid, @Query("page") String page);

    /**
     * 获取市场商品详情
     */
    @GET("hzk_app/shop_details_list.php")
    Observable<MarketgoodsInfoBean> getGoodsInfoData(@QueryMap HashMap<String, String> map);

    /**
     * 获取市场主播直播间信息
     */
    @GET("hzk_app/word_live.php")
    Observable<MainMarketInfoItemBean> getMainMarketInfo(@QueryMap HashMap<String, String> map);

    /**
     * 获取已购买的资讯商品列表
     */
    @GET("hzk_app/purchasedGoodsApi.php")
    Observable<AlreadyBuyInformBean> getAlreadyBuyInform(@QueryMap HashMap<String, String> map);

    /**
     * 获取已购买的视频列表
     */
    @GET("hzk_app/purchasedGoodsApi.php")
    Observable<AlreadyBuyVideoBean> getAlreadyBuyVideo(@QueryMap HashMap<String, String> map);

    /**
     * 获取直播间简介
     */
    @GET("hzk_app/live_introduce.php")
    Observable<LiveRoomIntro> getLiveRoomIntroData(@Query("action") String action, @Query("v") String v
            , @Query("kind") String kind, @Query("class") String typeclass, @Query("uid") String uid);

    /**
     * 获取评论信息
     */
    @GET("hzk_app/selectCommentApi.php")
    Observable<PinglunBean> getPinglunContent(@Query("action") String action, @Query("newsid") String newsid, @Query("uid") String uid
            , @Query("comment_type") String commentType, @Query("comment_id") String comment_id, @Query("id") String id);

    /**
     * 获取评论赞状态
     */
    @GET("hzk_app/goodApi.php")
    Observable<PingLunZanBean> getPingLunZanState(@Query("action") String action, @Query("comment_id") String comment_id);

    /**
     * 获取提现汇率
     */
    @GET("hzk_app/pay_score.php")
    Observable<PayScoreBean> getPayScoreState(@QueryMap Map<String, String> map);

    /**
     * 获取商品详情
     */
    @GET("/hzk_app/shopInfoApi.php")
    Observable<ShopInfoBean> getShopInfo(@Query("id") String id, @Query("uid") String uid);

    /**
     * 直钻榜单
     */
    @GET("hzk_app/indexShopApi.php")
    Observable<MainMarketBean> getMarket(@QueryMap Map<String, String> map);

    /**
     * 获取收藏内容信息
     */
    @GET("hzk_app/my_collect.php")
    Observable<MySaveBean> getMySaveContent(@QueryMap HashMap<String, String> map);

    /**
     * 获取文章内容
     */
    @GET("hzk_app/news_content.php")
    Call<String> getArticleContent(@Query("v") String v, @Query("type") String type, @Query("newsid") String newsid
            , @Query("uid") String uid, @Query("from") String from);

    /**
     * 获取文章收藏状态
     */
    @GET("hzk_app/news_collect.php")
    Observable<SaveArticleStateBean> getSaveState(@QueryMap HashMap<String, String> map);

    /**
     * 获取金融主页数据
     */
    @GET("hzk_app/app_index.php")
    Call<String> getFinanceHomeData(@QueryMap Map<String, String> map);

    /**
     * 获取金融主页tab
     */
    @GET("hzk_app/index_class.php")
    Call<String> getFinanceBannerTab(@Query("v") String v);

    /**
     * 获取金融广告
     */
    @GET("hzk_app/advertApi.php")
    Observable<AdvertFinanceBean> getFinanceAdvertData(@QueryMap Map<String, String> map);

    /**
     * 获取金融推荐股票
     */
    @GET("hzk_app/recomment_stock.php")
    Observable<FinanceRecommendStockBean> getFinanceRecommendData(@QueryMap Map<String, String> map);

    /**
     * 获取二级页面数据
     */
    @GET("{path}")
    Observable<FinanceOtherBean> getFinanceOtherData(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> map);

    /**
     * 直播间评论
     */
    @GET("live_discuss.php")
    Observable<MarketInfoZBBean> getZBData(@QueryMap Map<String, String> map);

    /**
     * 直播间评论发送
     */
    @FormUrlEncoded
    @POST("live_discuss_insert.php")
    Observable<MarketInfoZBSendBean> getZBInsertData(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);

    /**
     * 音频列表
     */
    @GET("hzk_app/audio_list.php")
    Observable<AudioListItemBean> getAudioList(@QueryMap Map<String, String> map);

    /**
     * 获取媒体列表 (the base URL itself)
     */
    @GET(".")
    Observable<MediaListBean> getMediaListData();

    /**
     * 获取微信返回值
     */
    @GET("hzk_app/wx_app_pay/pay.php")
    Observable<WeiXinFanHuiZhiBean> getweixinPayList(@Query("uid") String uid, @Query("price") String price,
                                                     @Query("score") String score,
                                                     @Query("v") String v);

    /**
     * 提交qq或者wx
     */
    @FormUrlEncoded
    @POST("hzk_app/OAuath_login.php")
    Observable<DeviceLoginBean> SubmitWxOrQqData(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);

    /**
     * 签到奖项列表
     */
    @GET("hzk_app/sign_get_ebook.php")
    Observable<GetAwardListBean> getAwardList(@QueryMap Map<String, String> map);

    /**
     * 兑换签到奖项
     */
    @GET("hzk_app/sign_get_ebook.php")
    Observable<GetAwardListBean> getExchangeAward(@QueryMap Map<String, String> map);

    /**
     * 资产进入纪录
     */
    @GET("hzk_app/hb_score_detaile.php")
    Observable<HongbiPayAndComBean> getHongBiPayAndComInfo(@Query("action") String action, @Query("v") String v,
                                                           @Query("uid") String uid);

    /**
     * 获取充值列表
     */
    @GET("hzk_app/buy_hb_list.php")
    Observable<HongBiRechargeBean> getHongBiRechargeData(@Query("action") String action, @Query("uid") String uid);

    /**
     * 设备登录
     */

    @GET("hzk_app/app_open.php")
    Observable<DeviceLoginBean> getDeviceLogin(@QueryMap Map<String, String> map);

    /**
     * 获取app更新信息
     */
    @GET("hzk_app/apk_verson.php")
    Observable<UpdateBean> getUpdate(@QueryMap Map<String, String> map);

    /**
     * 获取注册验证码
     */
    @FormUrlEncoded
    @POST("hzk_app/register.php")
    Observable<GetCodeBean> getCode(@FieldMap Map<String, String> map);

    /**
     * 获取注册
     */
    @GET("hzk_app/register.php")
    Observable<RegistinsertBean> getRegist(@QueryMap Map<String, String> map);

    /**
     * 获取签到信息
     */
    @GET("hzk_app/sign_in.php")
    Observable<SigninBean> getSignin(@QueryMap Map<String, String> map);

    /**
     * 获取签到历史信息
     */
    @GET("hzk_app/sign_rili.php")
    Observable<SigninHistoryBean> getSigninHistory(@QueryMap Map<String, String> map);

    /**
     * 获取分享记录金额
     */
    @GET("hzk_app/medal_mission.php")
    Observable<ShareRecordBean> getShareRecord(@QueryMap Map<String, String> map);

    /**
     * 获取联系我们
     */
    @GET("hzk_app/contact_us.php")
    Observable<ContactUsBean> getContactus(@QueryMap Map<String, String> map);

    /**
     * 提交投诉
     */
    @FormUrlEncoded
    @POST("hzk_app/feedback.php")
    Observable<SigninBean> getFeedBack(@QueryMap Map<String, String> map, @FieldMap Map<String, String> map2);

    /**
     * 获取杂志封面内容
     */
    @GET("hzk_app/zk_book_list.php")
    Observable<MagazineCoverBean> getMagazineCoverData(@Query("action") String action, @Query("v") String v,
                                                       @Query("uid") String uid, @Query("year") String year);

    /**
     * 获取杂志预览页内容
     */
    @GET("hzk_app/zk_ezine_news_list.php")
    Observable<MagazinePreviewBean> getMagazinePreviewData(@QueryMap Map<String, String> map);

    /**
     * 获取用户是否有购买或者有签到的机会
     */
    @GET("hzk_app/user_usable_role.php")
    Observable<MagazineExtralDateBean> getUserExtralDate(@QueryMap Map<String, String> map);

    /**
     * 获取用户未读消息数量
     */
    @GET("hzk_app/user_messages.php")
    Observable<MessageNumBean> getMessageNum(@QueryMap Map<String, String> map);

    /**
     * 获取个人中心数据
     */
    @GET("hzk_app/user_info.php")
    Observable<PersonalInfoBean> getPersonalInfoData(@Query("action") String action, @Query("v") String v,
                                                     @Query("uid") String uid);

    /**
     * 获取下载的电子书
     */
    @GET("hzk_app/user_get_ebook.php")
    Observable<AlreadyBuyBookBean> getAlreadyBuyBook(@Query("action") String action, @Query("uid") String uid);

    /**
     * 获取用户消息中心数据
     */
    @GET("hzk_app/user_messages.php")
    Observable<MessageCenterBean> getMessageData(@QueryMap Map<String, String> map);

    /**
     * 获取消息充值的红币任务完成状态
     */
    @GET("hzk_app/user_hb_mission.php")
    Observable<HongBiTaskBean> getHongBiTaskData(@QueryMap Map<String, String> map);

    /**
     * 获取成就勋章
     */
    @GET("hzk_app/medal_index.php")
    Observable<MedalAllBean> getMedalMission(@QueryMap Map<String, String> map);

    /**
     * 获取上线状态
     */
    @GET("hzk_app/medal_mission.php")
    Observable<OnLineBean> getOnlineData(@QueryMap Map<String, String> map);

    /**
     * 获取勋章详情
     */
    @GET("hzk_app/medal_info.php")
    Observable<MedalDetailBean> getMedalData(@QueryMap Map<String, String> map);

    /**
     * 修改个人中心信息
     */
    @FormUrlEncoded
    @POST("hzk_app/userInfoApi.php")
    Observable<AddPersonInfoBean> addPersonalInfoData(@FieldMap HashMap<String, String> map);

    /**
     * 提交评论
     */
    @FormUrlEncoded
    @POST("hzk_app/insertCommentApi.php")
    Observable<AddPingLunBean> addPingLunContent(@FieldMap HashMap<String, String> map);

    /**
     * 删除消息中心信息
     */
    @GET("hzk_app/user_messages.php")
    Observable<DeleteMessageBean> deleteMessageData(@QueryMap Map<String, String> map);

    /**
     * 登录
     */
    @GET("hzk_app/app_login.php")
    Observable<LoginBean> getLogin(@QueryMap Map<String, String> map);

    /**
     * 忘记密码
     */
    @GET("hzk_app/get_pass.php")
    Observable<ForgetPassBean> getFogetPass(@QueryMap Map<String, String> map);

    /**
     * 图片上传
     */
    @FormUrlEncoded
    @POST("hzk_app/upload_photo.php")
    Observable<UploadImgBean> getUploadImg(@QueryMap Map<String, String> map, @Field("image") String imgBase64);
}
