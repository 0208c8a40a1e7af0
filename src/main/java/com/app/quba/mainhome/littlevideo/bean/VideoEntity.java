/*
 * Plain data model for one feed video. It extends BaseEntity, so LittleVideoAdapter gives it the
 * VIDEO row type. Top-level fields hold the main values, and nested static classes group related
 * ones such as likes, sharing, author, comments, music and topic. In the shown code
 * LittleVideoViewHolder reads title, coverUrl, playCntEntity.count and liveEntity.poster.
 */
package com.app.quba.mainhome.littlevideo.bean;

public class VideoEntity extends BaseEntity {
    /**
     * The holder hides the title view when this is null or empty.
     */
    public String title;
    public String id;
    public String type;
    public String time;
    /**
     * The holder loads the author avatar from liveEntity.poster and skips the avatar when this is
     * null.
     */
    public LiveEntity liveEntity;
    public String playurl;
    public String cmd;
    public String tplName;
    public String iconText;
    public String qmcmd;
    /**
     * Loaded into the cover image, with feed_default_bg as the placeholder.
     */
    public String coverUrl;
    public LikeEntity likeEntity;
    public ShareEntity shareEntity;
    /**
     * When null, the holder hides the play count; otherwise it shows count as a plain number, so
     * 1500 shows as 1500.
     */
    public PlayCntEntity playCntEntity;
    public AuthorEntity authorEntity;
    /**
     * The type nests itself, so one VideoEntity can hold another.
     */
    public VideoEntity videoEntity;
    public CommentEntity commentEntity;
    public LocationEntity locationEntity;
    public CommentsEntity commentsEntity;
    public GodCommentEntity godCommentEntity;
    /**
     * Plain boolean, false unless set.
     */
    public boolean isUserSelf;
    public MusicEntity musicEntity;
    public RecommendReasonEntity recommendReasonEntity;
    public String charmpoints;
    public String highLightTitle;
    public String distance;
    public String highLightTitleArray;
    public TopicEntity topicEntity;
    public String logExt;
    public String posterExquisite;
    public String maskExplain;
    public double posterWh;
    public RejectReason rejectReason;
    public int timestamp;//时间戳
    public static class LikeEntity{
        public String ext;//附加内容选填,
        public String text;//文案
        public int count;//认同的数量
        public int status;//是否认同0 未认同 1 已认同
    }
    public static class ShareEntity{
        public String ext;//:是否开启接口回调,选填,
        public String title;//分享的标题
        public String icon;//分享的图标
        public String link;//分享的链接
        public String concernExt;//是否开启关注分享方式,0 不开启 其他分享的方式,开启内容分享和聊天分享,用逗号分割 1 内容分享 2 聊天分享,
        public String content;//分享的内容
        public int shareNum;//分享的数量
        public int isShowNum;//是否开启显示次数 0 不开启 1 开启
        public int concernExtTimeout;//分享超时时间 单位s
    }
    /**
     * The holder uses count and not text.
     */
    public static class PlayCntEntity{
        public String text;
        public int count;
    }
    public static class AuthorEntity{
        public String id;// 创作者id,
        public String name;// 创作者名称,
        public String icon;// 创作者图标,
        public String describe;// 创作者描述,
        public String ext;//附加内容选填,
        public String cmd;
        public String fans;//粉丝数(numFormat)
        public String money;//总收益
        public String recType;//'推荐语'
        public boolean isAuthor;//是否是创作者，若是则展示为 创作者昵称+icon的样式
        public String mobile;
        public boolean show;//是否显示发表按钮(投稿审核通过并且是作者身份)
        public boolean showNameOnFeed;//是否在详情页展示创作者的名称
        public String strongDescribe;//推荐语 'id:xxx'身份展示语
        public String inviteMessage;//没有入驻的时候展示
        public String hightLightName;//马甲名称
        public boolean daren;//是否红人
        public String darenUrl;//跳转红人中心链接
    }
    /**
     * Both fields are kept as strings.
     */
    public static class CommentEntity{
        public String commentInfoKey;
        public String source;
    }
    public static class LocationEntity{
        public boolean show;
        public String text;
        public String distance;
    }
    /**
     * count is an int, unlike the string counts in AuthorEntity.
     */
    public static class CommentsEntity{
        public String tips;
        public int count;//评论数量,
        public String threadId;
        public String text;

    }
    /**
     * The commenter's details reuse the AuthorEntity type.
     */
    public static class GodCommentEntity{
        public int outType;//0~9种类型
        public AuthorEntity authorEntity;//用户信息
        public String threadId;//评论id
        public String content;//评论内容
        public String ctime;//评论时间戳: 秒
        public String replyId;//回复的评论id，当有此参数时代表回复了某个评论，无此参数则为评论文章
    }
    public static class MusicEntity{
        public String musicScheme;//音乐的跳转链接
        public String musicName;//音乐的名称
        public String musicIcon;//音乐的图标
    }
    public static class TopicEntity{
        public String key;//:话题的key,
        public String url;//:头像的url,
        public String cmd;//话题的跳转
    }
    /**
     * The two logShowed flags are kept apart for portrait and landscape.
     */
    public static class RecommendReasonEntity{
        public String text;
        public boolean show;//是否显示
        public boolean logShowed;//竖屏已显示
        public boolean logShowedOnLand;//横屏已显示
    }
    public static class MultiClarityEntity{
        public String title;//:标清、高清、超清,
        public String videoPlayUrl;//:播放清晰度视频,
        public String key;//:标清、高清、超清,
        public int rank;//:等级 1 低，2中，3高,
        public int videoSize;//:视频大小,
        public int prefetchSize;//:下载视频SDK大小
    }
    /**
     * Groups a text, a flag and a scheme string into one value.
     */
    public static class RejectReason{
        public String explain;
        public boolean hasBtn;
        public String scheme;
    }
}
