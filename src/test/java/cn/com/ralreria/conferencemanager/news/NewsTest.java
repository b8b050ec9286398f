/*
 * Tests the news tab, which lists the company's notices, schedule invitations and their comments.
 * signIn signs the admin in and can post notices before the tab is first opened. notice and post
 * send requests in a chosen account's session through app.post. rows reads titles straight from
 * the list's wrapped adapter, and live filters a server table down to records whose status is not
 * 0, which is how deletions show up.
 */
package cn.com.ralreria.conferencemanager.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.NewsDetailActivity;
import cn.com.ralreria.conferencemanager.NoticeEditActivity;
import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.NoticeDao;
import cn.com.ralreria.conferencemanager.entity.News;
import cn.com.ralreria.conferencemanager.json.JSONParser;
import cn.com.ralreria.conferencemanager.json.resp.GetNewsResponse;
import cn.com.ralreria.conferencemanager.other.widget.NewsAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.server.StubServer.Rec;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	final StubServer server = new StubServer();
	AppStart app;
	long comp;

	/** The admin signed in, on the main tabs; the company's notices are seeded before the news tab first shows. */
	void signIn(String... notices) throws Exception {
		app = AppStart.signedIn(server);
		// comp is kept so that later users can be added to the admin's own company.
		comp = server.account("admin@test.com").comp;
		for (String n : notices)
			notice(n);
	}

	/** Published by the admin (addAnnounce in the app's session). */
	void notice(String title) throws Exception {
		// The content is the title followed by 的内容, which lets the detail test find it on screen.
		post("addAnnounce", "admin@test.com", "\"announceName\":\"" + title + "\",\"announceContent\":\"" + title + "的内容\"");
	}

	/** A request of the account's session with the keys given. */
	void post(String suffix, String account, String keys) throws Exception {
		// keys is a bare list of JSON members, and the braces are added here.
		app.post(account, suffix, "{" + keys + "}");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The feed's rows, in the order shown. */
	List<String> rows() {
		ListView l = ((PullToRefreshListView) app.find("pull_to_refresh_list")).getRefreshableView();
		// The pull-to-refresh list wraps its adapter for header views, so items are read from the
		// wrapped adapter and header rows are left out.
		HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
		List<String> r = new java.util.ArrayList<>();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++)
			r.add(((News) a.getWrappedAdapter().getItem(i)).getTitle());
		return r;
	}

	List<Rec> live(String kind) {
		// status is compared as text, so both an integer 0 and a long 0 count as deleted. A record
		// without a status gives "null" and stays live.
		return server.table(kind).stream().filter(r -> !"0".equals(String.valueOf(r.get("status")))).collect(Collectors.toList());
	}

	@Test
	public void aNewsOfAnotherTypeIsListedWithoutText() throws Exception {
		signIn();
		// A type-3 entry is parsed from raw JSON and rendered by NewsAdapter directly, without the
		// server. Its row shows 未知动态类型.
		List<News> news = ((GetNewsResponse) new JSONParser().parse("{\"news\":[{\"newsId\":1,\"title\":\"投票\",\"type\":3}]}",
				GetNewsResponse.class)).getNewsList();
		View row = new NewsAdapter((MyApp) AppStart.context(), news, false).getView(0, null, null);
		assertEquals("未知动态类型", ((TextView) row.findViewById(R.id.title_1)).getText().toString());
	}

	@Test
	public void feedLoadsPagesOfTwentyFiveNewestFirstAndRefreshes() throws Exception {
		signIn();
		app.command("item tabhost 1");
		// published after an empty page: back from the last one, page 1 is loaded again and paging goes on
		for (int i = 1; i <= 26; i++)
			notice(String.format("通知%02d", i));
		// The 27th notice is published through the app's own form. The feed then shows the newest
		// 25, headed by 通知27.
		app.command("click right_btn", "type notic_title 通知27", "type notic_content 内容", "click submit");
		assertEquals(25, rows().size());
		assertEquals("通知27", rows().get(0));
		// published after page 1: the next page leaves it out, the refresh shows it first
		notice("新通知");
		// Scrolling is repeated until the list grows, up to 20 times. The bound stops the test
		// from looping forever if no page arrives.
		for (int i = 0; i < 20 && rows().size() < 27; i++)
			app.command("scroll pull_to_refresh_list");
		// Page 2 adds the last 2 of the 27 notices, so 新通知, published after page 1, is not among
		// them and 通知01 comes last.
		assertEquals(27, rows().size());
		assertEquals("通知01", rows().get(26));
		// Pulling is likewise retried until 新通知 heads the list.
		for (int i = 0; i < 20 && !rows().get(0).equals("新通知"); i++)
			app.command("pull pull_to_refresh_list");
		assertEquals("新通知", rows().get(0));
		// The refresh goes back to a single page of 25.
		assertEquals(25, rows().size());
		// page 2, a notice's detail and back: no row twice
		for (int i = 0; i < 20 && rows().size() < 28; i++)
			app.command("scroll pull_to_refresh_list");
		// There are now 28 notices, so page 2 brings the list to 28. Row 27 is opened and closed,
		// and comparing the distinct count with the size shows that no title appears twice.
		app.command("scroll pull_to_refresh_list", "item pull_to_refresh_list 27", "back");
		assertEquals(rows().toString(), rows().stream().distinct().count(), rows().size());
	}

	@Test
	public void replyToANoticeRefusedEmptyThenCopiedAndDeleted() throws Exception {
		signIn("年会通知");
		app.command("item tabhost 1");
		app.command("item pull_to_refresh_list 0");
		assertTrue(app.top() instanceof NewsDetailActivity);
		assertTrue(app.screen(), app.screen().contains("年会通知的内容"));
		app.command("click 评论");
		app.command("click 发送");
		// An empty reply shows the 请输入评论内容 prompt and creates no comment record.
		assertTrue(app.screen().contains("请输入评论内容"));
		assertTrue(live("comment").isEmpty());
		app.command("type reply_info 收到");
		app.command("click 发送");
		assertEquals("收到", live("comment").get(0).get("comment"));
		assertTrue(app.screen(), app.screen().contains("收到"));
		// Tapping the comment opens its menu, where 复制 puts the text on the clipboard.
		app.command("click 收到");
		app.command("click 复制");
		assertEquals("收到", ((ClipboardManager) AppStart.context().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		app.command("click 收到");
		app.command("click 删除");
		// Deleting after confirming marks the comment deleted on the server and takes it off the
		// screen.
		app.command("click 确定");
		assertTrue(live("comment").isEmpty());
		assertFalse(app.screen(), app.screen().contains("收到"));
	}

	@Test
	public void publishEditAndDeleteANotice() throws Exception {
		signIn();
		app.command("item tabhost 1");
		app.command("click right_btn");
		app.command("click submit");
		// Submitting an empty form sets an error on the title field and stays on the form.
		assertNotNull(((TextView) app.find("notic_title")).getError());
		app.command("type notic_title 放假通知");
		app.command("type notic_content 国庆放假七天");
		app.command("click submit");
		assertTrue(app.top() instanceof MainActivity);
		Rec n = live("announce").get(0);
		assertEquals("国庆放假七天", n.get("announceContent"));
		// The feed is pulled so that the new notice is row 0 before it is opened.
		app.command("pull pull_to_refresh_list");
		app.command("item pull_to_refresh_list 0");
		app.command("click right_btn");
		app.command("click 编辑");
		assertTrue(app.top() instanceof NoticeEditActivity);
		assertEquals("放假通知", ((TextView) app.find("notic_title")).getText().toString());
		app.command("type notic_content 国庆放假八天");
		app.command("click submit");
		assertTrue(app.top() instanceof NewsDetailActivity);
		assertEquals("国庆放假八天", n.get("announceContent"));
		NoticeDao dao = new NoticeDao(AppStart.context());
		// The edit reaches both the server record and the local NoticeDao copy.
		assertEquals("国庆放假八天", dao.getNotice(n.id).getContent());
		dao.close();
		app.command("click right_btn");
		app.command("click 删除");
		app.command("click 确定");
		assertTrue(live("announce").isEmpty());
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void aNoticeDeletedOnTheServerClosesItsDetail() throws Exception {
		signIn("旧通知");
		app.command("item tabhost 1");
		// The notice is zeroed on the server after the feed has loaded it, so its row is still
		// there to tap.
		server.set(live("announce").get(0), "status", 0);
		app.command("item pull_to_refresh_list 0");
		// Opening it then shows that the notice is gone and returns to MainActivity.
		assertTrue(app.screen().contains("该公告不存在或已被删除"));
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void scheduleNewsInvitesLeavesOutCancelledAndPrivateAndAnswersAnotherOnesReply() throws Exception {
		signIn();
		// me is the invitee, and other is the owner of the schedules and the commenter whose id
		// the reply must name.
		long me = server.account("admin@test.com").id, other = server.addUser(comp, "wang@test.com", "123456", "小王", false).id;
		for (String name : new String[] { "周会", "私会", "取消会" })
			post("addConfer", "wang@test.com", "\"conferName\":\"" + name + "\",\"startTime\":\"2030-01-07 10:00:00\",\"endTime\":\"2030-01-07 11:00:00\","
					+ "\"mediaType\":3,\"roomIds\":\"\",\"publish\":" + (name.equals("私会") ? 0 : 1) + ",\"accountList\":[{\"objType\":4,\"objId\":" + me + "}]");
		// 取消会 is deleted right after creation and 私会 was sent with publish 0, so the feed must
		// show neither.
		post("delConfer", "wang@test.com", "\"conferId\":" + server.find("confer", "conferName", "取消会").id);
		long s = server.find("confer", "conferName", "周会").id;
		// other comments on 周会 as type 2 with an empty beReplayId. The admin then answers that
		// comment.
		post("newsComment", "wang@test.com", "\"newsFkId\":" + s + ",\"type\":2,\"beReplayId\":\"\",\"comment\":\"几点开始\"");
		app.command("item tabhost 1");
		// Only the published, live schedule reaches the feed, and it is worded as an invitation to
		// the admin.
		assertEquals(List.of("周会"), rows());
		assertTrue(app.screen(), app.screen().contains("邀请您参加周会"));
		app.command("item pull_to_refresh_list 0");
		app.command("click 几点开始");
		app.command("type reply_info 十点");
		app.command("click 发送");
		Rec c = live("comment").get(1);
		// The reply is the second live comment. It links to the schedule, keeps type 2 and names
		// other as the one replied to.
		assertEquals(List.of("十点", s, 2L, other), List.of(c.get("comment"), c.get("newsFkId"), c.get("type"), c.get("beReplayId")));
		assertTrue(app.screen(), app.screen().contains("十点"));
	}
}
