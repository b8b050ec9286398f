/*
 * Supplies list rows for a feed of News items, each showing a poster label, an HTML-styled
 * description, a relative update time and a comment count. getView binds each row and calls
 * getPosterName and getContentHtml. Those two use isCreatedByMe and containsUserId, which compare
 * creator and joiner ids with the logged-in user id from the app's login response. Notice items
 * get the top marker and never show the media-type icon. Schedule items look up user and room
 * names through UserDao and RoomDao, each opened and closed on every call, and addNews appends to
 * the backing list and refreshes the list.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.News;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 新闻列表适配器
 *
 */
public class NewsAdapter extends BaseAdapter {

    private List<News> newsList;
    private LayoutInflater inflater;
    private MyApp app;
    /**
     * When false, no row shows the media-type icon, whatever its news type.
     */
    private boolean showMediaType = false;

    /**
     * 构造函数
     * 
     * @param context
     * @param newsList
     */
    public NewsAdapter(MyApp context, List<News> newsList, boolean showMediaType) {
        super();
        this.app = context;
        this.inflater = LayoutInflater.from(context);
        this.newsList = newsList;
        this.showMediaType = showMediaType;
    }

    /**
     * 返回发布人的名字
     * 
     * @param news
     * @return
     */
    private String getPosterName(News news) {
        // Picks the label by news type: a fixed notice label, a second-person label when the
        // current user created the schedule, the creator's display name from the local user table,
        // or a fixed unknown-type label for any other type value.
        String result = null;
        if (news.getTypeVal() == News.NewsType.NOTICE_NEWS.value()) {
            result = "公司公告";
        } else if (news.getTypeVal() == News.NewsType.SCHE_NEWS.value()) {
            if (isCreatedByMe(news)) {
                result = "您";
            } else {
                // A DAO is created for each row and closed right after the lookup; a user that is
                // not found falls back to the unknown-account string resource.
                UserDao userDao = new UserDao(app);
                User user = userDao.getUser(news.getCreaterId());
                // 如果user为null,则显示未知用户
                result = (user == null) ? app.getString(R.string.unknow_account) : user.getShowName();
                userDao.close();
            }

        } else {
            result = "未知动态类型";
        }
        return result;
    }

    /**
     * 判断id列表中是否包含用户
     * 
     * @param idsString
     * @return
     */
    private boolean containsUserId(String idsString) {
        // Splits a comma-separated id list and compares each entry with the logged-in id. Entries
        // that fail to parse as a long are skipped, so "12,abc,7" with id 7 returns true, and an
        // empty string never matches.
        long myId = app.getLoginResponse().getUserID();
        String[] idArr = idsString.split(",");
        for (String id : idArr) {
            try {
                if (myId == Long.valueOf(id)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 返回可以被html解析标签的描述
     * 
     * @param news
     * @return
     */
    private String getContentHtml(News news) {
        // Only notice and schedule news produce text; other types return an empty text. The room
        // prefix appears only when roomId is positive and the room exists locally.
        String result = "";
        if (news.getTypeVal() == News.NewsType.NOTICE_NEWS.value()) {
            result = news.getTitle();
        } else if (news.getTypeVal() == News.NewsType.SCHE_NEWS.value()) {
            String room = "";

            long roomId = news.getRoomId();
            if (roomId > 0) {
                RoomDao roomDao = new RoomDao(app);
                Room data = roomDao.getRoom(roomId);
                roomDao.close();

                if (data != null) {
                    // The room name is wrapped in a coloured font tag, which Html.fromHtml in
                    // getView turns into styled text.
                    room = "在<font color=\"#007DC5\">" + data.getName() + "</font>";
                } else {
                    room = "";
                }
            }

            // Only the invited case changes the verb; the creator and every other viewer get the
            // same booking verb.
            String act = "预约";
            if (isCreatedByMe(news)) {
                act = "预约";
            } else if (containsUserId(news.getJoinerIds())) {
                act = "邀请您参加";
            } else {
                act = "预约";
            }

            // The order is always room phrase (possibly empty), then verb, then the coloured
            // title.
            result = room + act + "<font color=\"#007DC5\">" + news.getTitle() + "</font>";
        }
        return result;
    }

    /**
     * 判断新闻是否由当前用户创建
     * 
     * @param news
     * @return
     */
    private boolean isCreatedByMe(News news) {
        // getLoginResponse() must be non-null here; this method and containsUserId both read the
        // id from it for every row.
        long myId = app.getLoginResponse().getUserID();
        return news.getCreaterId() == myId;
    }

    /**
     * Creates the list lazily when the adapter was built with null, so getCount goes from 0 to the
     * number of added items.
     */
    public void addNews(List<News> list) {
        if (newsList == null) {
            newsList = new ArrayList<News>();
        }
        newsList.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null here and -1 from getItemId, rather than throwing.
        if (newsList == null || position >= newsList.size()) {
            return null;
        }
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (newsList == null || position >= newsList.size()) {
            return -1;
        }
        return newsList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is passed in; no view holder is kept, so each call
        // finds the child views again.
        View contentView = null;
        if (convertView == null) {
            contentView = inflater.inflate(R.layout.item_news, null);
        } else {
            contentView = convertView;
        }

        if (newsList == null || position >= newsList.size()) {
            return null;
        }

        News news = (News) getItem(position);

        TextView newsTypeVal = (TextView) contentView.findViewById(R.id.news_type_val);
        TextView newsFkIdVal = (TextView) contentView.findViewById(R.id.news_fk_id_val);
        // The type value and content foreign-key id are written as text into the row's views, next
        // to the visible fields.
        newsTypeVal.setText(news.getTypeVal() + "");
        newsFkIdVal.setText(news.getContentFkId() + "");
        TextView title_1 = (TextView) contentView.findViewById(R.id.title_1);
        ImageView mediaType = (ImageView) contentView.findViewById(R.id.media_type);
        TextView title_2 = (TextView) contentView.findViewById(R.id.title_2);
        TextView timeT = (TextView) contentView.findViewById(R.id.time);
        TextView commentNumT = (TextView) contentView.findViewById(R.id.comment_num);

        // Notice news counts as pinned: it shows the top marker and hides the media icon.
        boolean isTop = news.getTypeVal() == News.NewsType.NOTICE_NEWS.value();

        contentView.findViewById(R.id.top).setVisibility(isTop ? View.VISIBLE : View.GONE);

        if (isTop || !showMediaType) {
            mediaType.setVisibility(View.GONE);
        } else {
            mediaType.setVisibility(View.VISIBLE);
            // Video schedules get the remote icon; any other media type value gets the local icon.
            if (news.getMediaType() == Schedule.ScheType.VIDEO_SCHE.value()) {
                mediaType.setImageResource(R.drawable.sche_type_remote);
            } else {
                mediaType.setImageResource(R.drawable.sche_type_local);
            }
        }

        title_1.setText(getPosterName(news));
        title_2.setText(Html.fromHtml(getContentHtml(news)));
        timeT.setText(CommonUtil.getRelativeTime(news.getUpdateTime()));
        commentNumT.setText(news.getCommentNum() + "");

        CommonUtil.setBoldText(title_1);
        return contentView;
    }

}
