/*
 * Shows one news item, either a company notice or a schedule, together with its reply thread, and
 * lets the user post replies. onCreate reads the item's type and id from the intent and starts two
 * loaders: one fetches the detail and one fetches the replies. onLoadFinished routes each result
 * by loader id into showNotice, showSchedule or showReplies. If the detail fetch returns an error
 * code, loadNewsDetail falls back to the local database, and a not-found code closes the screen. A
 * reply is started by toReply, which sets replyToId, and is posted by sendReply; the network
 * result arrives in onResult, which reloads the reply list on success.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.NoticeDao;
import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.News;
import cn.com.ralreria.conferencemanager.entity.Notice;
import cn.com.ralreria.conferencemanager.entity.Reply;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.helper.ConferenceFormatter;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.req.GetNewsReplysRequest;
import cn.com.ralreria.conferencemanager.json.req.GetNoticeDetailRequest;
import cn.com.ralreria.conferencemanager.json.req.MyScheDetailRequest;
import cn.com.ralreria.conferencemanager.json.req.ReplyNewsRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.json.resp.GetNewsReplysResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.HttpTaskLoader;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<IResponse>, ResultCallback {
	
	/**
	 * Loader ids. onCreateLoader, onLoaderReset, onLoadFinished and the finally block all branch
	 * on them to tell the detail fetch from the reply fetch.
	 */
	private static final int CODE_LOADER_NEWS_DETAIL = 1021;
	private static final int CODE_LOADER_NEWS_REPLYS = 1022;
	private LinearLayout replyList;
	TextView titleView;
	private TextView timeView;
	TextView noticeContentView;
	private View scheNewsContainer;
	private View replyPart;
	private EditText replyInput;	
	/**
	 * Target of the next reply. It is -1 until toReply runs, and sendReply refuses to send while
	 * it is -1. A value of 0 means the news item itself, sent as an empty beReplyId. A positive
	 * value is the id of the user being answered.
	 */
	private long replyToId = -1;
	/**
	 * The loaders returned by initLoader are kept so that onLoaderReset and onResult can call
	 * forceLoad on them.
	 */
	private Loader<IResponse> detailLoader;
	private Loader<IResponse> replyLoader;
	NoticeMorePopup morePopup;// 通知的更多操作事件监听<br>
	/**
	 * Told onFinished before the detail loader starts, and onResult after each load finishes, with
	 * a tag that depends on the loader id.
	 */
	private NewsDetailCallback loadingHelper;
	boolean detailLoaded;
	boolean repliesLoaded;
	/**
	 * Taken from the NEWS_FK_ID extra, defaulting to 0. It keys both the server requests and the
	 * local lookups.
	 */
	long newsId;
	/**
	 * Set in onCreate; toReply dereferences it, so toReply only works after onCreate.
	 */
	InputMethodManager inputMethodManager = null;
	/**
	 * From the NEWS_TYPE_VAL extra, defaulting to the notice type. It selects the detail request,
	 * the local table and the reply request type.
	 */
	private int newsType;
	/**
	 * Assigned only for a company admin viewing a notice; in every other case it is null.
	 */
	private Button moreButton;

	/**
	 * Builds one horizontal row made of the author name, an optional "reply" label with the
	 * answered user, ": " and the content. Names are looked up in the UserDao passed in, which the
	 * caller opens and closes, so many rows can share one database handle.
	 */
	private View createReplyView(final Reply reply, UserDao udb) {
		LinearLayout replyContainer = new LinearLayout(this);
		replyContainer.setOrientation(LinearLayout.HORIZONTAL);
		replyContainer.setPadding(3, 2, 3, 2);
		// Tapping your own reply gets MyReplyClickListener with the reply id and content. Tapping
		// anyone else's reply starts a reply to that user.
		boolean ownReply = this.getLoginResponse().getUserID() == reply.getReplyUId();
		replyContainer.addView(createTextView(this.getUserName(udb, reply.getReplyUId()), R.color.blue, null));

		// Only a positive beReplyUId adds the label and the second name. With 0 or a negative
		// value the row reads just "author: content".
		if (reply.getBeReplyUId() > 0) {
			replyContainer.addView(createTextView(getString(R.string.reply), R.color.black, null));
			replyContainer.addView(createTextView(this.getUserName(udb, reply.getBeReplyUId()), R.color.blue, null));
		}
		replyContainer.addView(createTextView(": ", R.color.black, null));
		// Only the content text gets a listener; the names and separators are built with null and
		// stay plain text.
		replyContainer.addView(createTextView(reply.getReplyContent(), R.color.black, ownReply
			? new MyReplyClickListener(this, null, reply.getId(), reply.getReplyContent())
			: new ReplyButtonListener(this, reply.getReplyUId(), this.getUserName(udb, reply.getReplyUId()))));

		return replyContainer;
	}

	/**
	 * The view is made clickable only when a listener is given, so passing null produces plain
	 * text. The vertical padding is 2px.
	 */
	private TextView createTextView(String text, int colorId, View.OnClickListener clickListener) {
		TextView tv = new TextView(this);
		tv.setPadding(0, 2, 0, 2);
		tv.setText(text);
		tv.setTextColor(getResources().getColor(colorId));
		tv.setClickable(clickListener != null);
		if (clickListener != null)
			tv.setOnClickListener(clickListener);

		return tv;

	}

	/**
	 * When the user is not in the local user table, the name falls back to the query_failed
	 * string, so a missing row never leaves the name blank.
	 */
	private String getUserName(UserDao udb, long userID) {
		String userName;
		User user = udb.getUserSimple(userID);
		if (user == null)
			userName = getString(R.string.query_failed);
		else
			userName = user.getShowName();

		return userName;

	}

	/**
	 * Casts the found view to TextView, so resId must be a TextView in activity_news_detail.
	 */
	private void setTextById(int resId, String text) {
		TextView label = (TextView) this.findViewById(resId);
		label.setText(text);
	}

	/**
	 * Hides the schedule block and shows the notice body. The eight leading spaces indent the
	 * first line of the content.
	 */
	private void showNotice(Notice notice) {
		scheNewsContainer.setVisibility(View.GONE);

		noticeContentView.setVisibility(View.VISIBLE);
		titleView.setText(notice.getTitle());
		noticeContentView.setText("        " + notice.getContent());
		timeView.setText(CommonUtil.getRelativeTime(notice.getUpdateTime()));
	}

	/**
	 * Shows the schedule block instead of the notice body. The time range shows as the start
	 * month-day, then "至", then the end month-day.
	 */
	private void showSchedule(ScheDetail detail) {
		noticeContentView.setVisibility(View.GONE);
		scheNewsContainer.setVisibility(View.VISIBLE);
		titleView.setText(detail.getTitle());

		this.setTextById(R.id.sche_time, DateUtil.extractMonthDay(detail.getStartTime()) + " 至 " + DateUtil.extractMonthDay(detail.getEndTime()));
		this.setTextById(R.id.sche_creater, detail.getCreaterName() == null
				? this.getString(R.string.select_failed)
				: detail.getCreaterName());
		this.setTextById(R.id.sche_rooms, this.formatRoomNames(detail.getRoomIDs()));

		// The media type row is filled only for VMCS companies; for every other company the whole
		// row is hidden.
		if (this.getLoginResponse().isVmcsComp()) {
			boolean isVideo = detail.getMediaType() == ScheType.VIDEO_SCHE.value();
			this.setTextById(R.id.sche_media_type, this.getString(isVideo ? R.string.media_type_video : R.string.media_type_local));
		} else
			this.findViewById(R.id.media_type_mode).setVisibility(View.GONE);

		// Only the creator or a joiner sees the description and the joiner list; for anyone else
		// both sections are hidden.
		if (this.isUserInvolved(detail)) {
			this.setTextById(R.id.sche_detail, detail.getContent() != null ? detail.getContent().trim() : "");
			this.setTextById(R.id.sche_joiners, ConferenceFormatter.formatJoiners(detail.getJoinerList()));

		}
		else {
			this.findViewById(R.id.joiners_part).setVisibility(View.GONE);
			this.findViewById(R.id.desc_part).setVisibility(View.GONE);
		}
		System.out.println("日程最后修改时间：" + detail.getUpdateTime());
		timeView.setText(CommonUtil.getRelativeTime(detail.getUpdateTime()));
	}

	/**
	 * Clears the list before adding rows, so reloading after a post does not duplicate entries. An
	 * empty list hides the container. One UserDao serves all rows and is closed in finally. If a
	 * row throws, the loop stops, but rows already added remain and the list is still shown.
	 */
	private void showReplies(List<Reply> replys) {
		replyList.removeAllViews();
		if (replys.size() == 0)
			replyList.setVisibility(View.GONE);
		else {
			UserDao userDb = new UserDao(this);
			try {
				for (Reply reply : replys) {
					replyList.addView(createReplyView(reply, userDb));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				userDb.close();
			}
			replyList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否与我(是否本人创建或参与)有关的日程
	 * 
	 * @param detail 日程详情
	 * @return
	 */
	private boolean isUserInvolved(ScheDetail detail) {
		long userId = this.getLoginResponse().getUserID();
		boolean creater = userId == detail.getCreater();
		boolean joiner = false;
		// Linear scan that stops at the first joiner whose id matches the logged-in user. Each
		// list element is cast to ScheJoiner.
		for (int i = 0; i < detail.getJoinerList().size(); i++) {
			if (userId == ((ScheJoiner) detail.getJoinerList().get(i)).getUserID()) {
				joiner = true;
				break;
			}
		}

		return creater || joiner;
	}

	/**
	 * Splits the comma-separated ids and looks each one up locally. For example, "3,8" yields
	 * rooms 3 and 8, and an id with no row is skipped. A non-numeric id throws a
	 * NumberFormatException, which is caught: rooms gathered before it are still formatted and
	 * later ones are dropped.
	 */
	private String formatRoomNames(String roomIDs) {
		RoomDao roomDB = new RoomDao(this);
		List<Room> roomList = new ArrayList<Room>();
		try {
			String[] ids = roomIDs.split(",");
			for (String id : ids) {
				Room room = roomDB.getRoom(Long.valueOf(id));
				if (room != null)
					roomList.add(room);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			roomDB.close();
		}

		return ConferenceFormatter.formatRooms(roomList);
	}

	/**
	 * Caches the views that the show methods and toReply use.
	 */
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.news_title);
		timeView = (TextView) this.findViewById(R.id.time);
		noticeContentView = (TextView) this.findViewById(R.id.notice_content);
		scheNewsContainer = this.findViewById(R.id.sche_news_container);
		replyList = (LinearLayout) this.findViewById(R.id.reply_list);
		replyPart = this.findViewById(R.id.reply_part);
		replyInput = (EditText) this.findViewById(R.id.reply_info);
	}

	/**
	 * Local fallback used when the server detail request answers with an error code. It reads the
	 * notice or the schedule by newsId, with every type other than notice going to the schedule
	 * table. The failure toast appears only when nothing is found locally.
	 */
	private void loadNewsDetail() {
		if (this.newsType == News.NewsType.NOTICE_NEWS.value()) {
			NoticeDao noticeDB = new NoticeDao(this);
			Notice noti = noticeDB.getNotice(this.newsId);
			noticeDB.close();
			if (noti != null) {
				this.showNotice(noti);
				return;
			}
		} else {
			ScheduleDao scheDB = new ScheduleDao(this);
			ScheDetail detail = scheDB.getScheduleDetail(this.newsId, this.getLoginResponse().getUserID());
			scheDB.close();
			if (detail != null) {
				this.showSchedule(detail);
				return;
			}
		}

		Toast.makeText(this, "加载动态详情失败", Toast.LENGTH_LONG).show();
	}

	/**
	 * Requires a target set by an earlier toReply and non-blank trimmed text; otherwise it shows a
	 * toast and returns. The activity passes itself as the callback, so the outcome arrives in
	 * onResult.
	 */
	private void sendReply() {
		if (replyToId < 0) {
			Toast.makeText(this, "未知的评论对象", Toast.LENGTH_SHORT).show();
			return;
		}

		String content = replyInput.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}

		ReplyNewsRequest replyRequest = new ReplyNewsRequest();
		replyRequest.setTypeVal(this.newsType);
		replyRequest.setNewsFkId(this.newsId);
		replyRequest.setReplyContent(content);
		// For example, a replyToId of 42 is sent as "42", while 0 (replying to the item itself) is
		// sent as an empty string.
		replyRequest.setBeReplyId(replyToId == 0 ? "" : String.valueOf(replyToId));
		NetWork work = new NetWork(this.getApp(), CommWithErrInfoResponse.class, this);
		work.execute(replyRequest);
	}

	/**
	 * Records the target, reveals the input, focuses it and toggles the soft keyboard. The hint is
	 * the reply label alone when the target is 0, and the label followed by the user's name
	 * otherwise.
	 */
	final void toReply(long triggerUserId, String triggerUserName) {
		replyToId = triggerUserId;
		replyPart.setVisibility(View.VISIBLE);
		replyInput.setFocusable(true);
		replyInput.setFocusableInTouchMode(true);
		replyInput.requestFocus();
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		String hintText = getString(R.string.reply) + (triggerUserId == 0 ? "" : triggerUserName);
		replyInput.setHint(hintText);
	}

	/**
	 * The detail loader builds a notice or schedule request according to newsType and returns null
	 * for any other type. The reply loader always builds a replies request for the same type and
	 * id.
	 */
	@Override
	public Loader<IResponse> onCreateLoader(int id, Bundle data) {
		System.out.println("  HttpTaskLoader  onCreateLoader ");
		if (id == CODE_LOADER_NEWS_DETAIL) {
			if (newsType == News.NewsType.NOTICE_NEWS.value()) {
				GetNoticeDetailRequest request = new GetNoticeDetailRequest();
				request.setNoticeId(newsId);

				return new HttpTaskLoader(this.getApp(), request, Notice.class);

			} else if (newsType == News.NewsType.SCHE_NEWS.value()) {
				MyScheDetailRequest scheDetailReq = new MyScheDetailRequest();
				scheDetailReq.setScheID(newsId);
				return new HttpTaskLoader(this.getApp(), scheDetailReq, ScheDetail.class);

			} else {
				return null;

			}

		} else if (id == CODE_LOADER_NEWS_REPLYS) {
			GetNewsReplysRequest replysRequest = new GetNewsReplysRequest();
			replysRequest.setTypeVal(this.newsType);
			replysRequest.setNewsFkId(this.newsId);
			return new HttpTaskLoader(this.getApp(), replysRequest, GetNewsReplysResponse.class,
					897L);

		} else {
			return null;
		}
	}

	/**
	 * Starts a fresh load on whichever stored loader matches the reset loader's id.
	 */
	@Override
	public void onLoaderReset(Loader<IResponse> loader) {
		if (loader.getId() == CODE_LOADER_NEWS_DETAIL) {
			detailLoader.forceLoad();
			System.out.println("  HttpTaskLoader  ndLoader.forceLoad ");
		} else if (loader.getId() == CODE_LOADER_NEWS_REPLYS) {
			replyLoader.forceLoad();
			System.out.println("  HttpTaskLoader  replyLoader.forceLoad ");
		}
	}

	@Override
	public void onLoadFinished(Loader<IResponse> loader, IResponse result) {

		try {
			synchronized (this) {
				// A not-found code for either a notice or a schedule closes the screen, whichever
				// loader delivered it. The toast is shown only when the code's message resource is
				// non-blank after trimming.
				if (result instanceof CodeResponse) {
					CodeResponse cr = (CodeResponse) result;
					if (cr.getCode() == ResultCode.UNKNOW_NOTICE || cr.getCode() == ResultCode.SCHE_NO_FOUND) {
						String msg = this.getString(R.string.opt_failed);
						String reason = this.getString(cr.getCode().getStringResId()).trim();
						reason = reason.equals("") ? "" : " - " + reason;
						if (!reason.equals(""))
							Toast.makeText(this, msg + reason, Toast.LENGTH_LONG).show();
						finish();
						return;
					}
				}

				if (loader.getId() == CODE_LOADER_NEWS_DETAIL) {

					// A notice from the server is shown, and moreButton is revealed for admins;
					// moreButton is non-null here because onCreate created it for an admin viewing
					// a notice. The notice is then cached under the company id, so loadNewsDetail
					// can find it later.
					if (result instanceof Notice) {
						Notice notice = (Notice) result;
						this.showNotice(notice);
						if (this.getLoginResponse().isCompAdmin())
							this.moreButton.setVisibility(View.VISIBLE);
						// 保存公告数据
						NoticeDao noticeDB = new NoticeDao(this);
						noticeDB.saveNotice(notice, this.getLoginResponse().getCompanyID());
						noticeDB.close();
					} else if (result instanceof ScheDetail) {
						this.showSchedule((ScheDetail) result);
					} else if (result instanceof CodeResponse) {
						this.loadNewsDetail();
					}

				} else if (loader.getId() == CODE_LOADER_NEWS_REPLYS) {
					if (result instanceof GetNewsReplysResponse)
						this.showReplies(((GetNewsReplysResponse) result).getRlist());
					else
						Toast.makeText(this, "加载动态评论失败", Toast.LENGTH_LONG).show();

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs after the early return and after exceptions too, so the loading helper always
			// hears that the loader finished.
			if (loader.getId() == CODE_LOADER_NEWS_DETAIL)
				loadingHelper.onResult(false, null, "getAnnounceDetail");
			else if (loader.getId() == CODE_LOADER_NEWS_REPLYS)
				loadingHelper.onResult(false, null, "getNewsComments");
			else
				loadingHelper.onResult(false, null, null);
		}
	}

	/**
	 * Dismisses the progress dialog that onFinished opened. On failure the message is opt_failed
	 * followed by a detail: for CommWithErrInfoResponse the server error text in parentheses, and
	 * for CodeResponse the code's message resource. The screen closes only on success with the tag
	 * "delAnnounce".
	 */
	@Override
	public void onResult(boolean done, IResponse response, String tag) {
		this.dismissProgressDialog();

		String msg;

		if (response.isSuccess()) {
			msg = getString(R.string.opt_success);
			replyInput.setText("");

			// Refetches the replies so the new one appears, then clears and hides the input.
			replyLoader.forceLoad();

			this.replyPart.setVisibility(View.GONE);
		} else {
			String why = "";
			if (response instanceof CommWithErrInfoResponse) {
				why = "(" + ((CommWithErrInfoResponse) response).getErrInfo() + ")";
			} else if (response instanceof CodeResponse) {
				why = this.getString(((CodeResponse) response).getCode().getStringResId());
			}
			msg = this.getString(R.string.opt_failed) + why;
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		if (response.isSuccess() && tag.equals("delAnnounce")) {
			this.finish();
		}
	}

	@Override
	public void onFinished() {
		showProgressDialog(getString(R.string.requesting));

	}

	/**
	 * Reads the extras before anything that depends on newsType: the more button and the loaders.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_news_detail);
		detailLoaded = false;
		repliesLoaded = false;
		loadingHelper = new NewsDetailCallback(this);

		this.newsType = this.getIntent().getIntExtra("NEWS_TYPE_VAL", News.NewsType.NOTICE_NEWS.value());
		this.newsId = this.getIntent().getLongExtra("NEWS_FK_ID", 0);
		System.out.println(" news key = " + newsId);
		this.setBackButton();
		this.setTitleText(this.getString(R.string.news_detail));
		// The more button appears only for a company admin viewing a notice; in every other case
		// moreButton stays null. It stays invisible until the notice loads.
		if (this.getLoginResponse().isCompAdmin() && this.newsType == News.NewsType.NOTICE_NEWS.value())// 公告的管理员权限
		{
			this.setButton(false, R.drawable.title_btn_more, new MoreButtonListener(this));
			this.moreButton = (Button) this.findViewById(R.id.right_btn);
			this.moreButton.setVisibility(View.INVISIBLE);
		}

		// Puts the screen into its loading state before the detail loader starts.
		loadingHelper.onFinished();
		this.detailLoader = this.getSupportLoaderManager().initLoader(CODE_LOADER_NEWS_DETAIL, null, this);

		this.initViews();
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.replyLoader = this.getSupportLoaderManager().initLoader(CODE_LOADER_NEWS_REPLYS, null, this);

	}

	/**
	 * View-signature entry points for the layout. toReply(View) starts a reply to the news item
	 * itself, with target 0 and no name.
	 */
	public void submitReply(View view) {
		this.sendReply();
	}

	public void toReply(View view) {
		this.toReply(0, null);
	}

}
