package cn.com.ralreria.conferencemanager.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.AppStart;
import cn.com.ralreria.conferencemanager.MainActivity;
import cn.com.ralreria.conferencemanager.NewsDetailActivity;
import cn.com.ralreria.conferencemanager.NoticeEditActivity;
import cn.com.ralreria.conferencemanager.database.NoticeDao;
import cn.com.ralreria.conferencemanager.entity.News;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;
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
		comp = server.account("admin@test.com").comp;
		for (String n : notices)
			notice(n);
	}

	Rec notice(String title) {
		return server.add("announce", comp, "announceName", title, "announceContent", title + "的内容", "accountId", 2L,
				"createTime", "2026-01-01 10:00:00", "updateTime", "2026-01-01 10:00:00");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The feed's rows, in the order shown. */
	List<String> rows() {
		ListView l = ((PullToRefreshListView) app.find("pull_to_refresh_list")).getRefreshableView();
		HeaderViewListAdapter a = (HeaderViewListAdapter) l.getAdapter();
		List<String> r = new java.util.ArrayList<>();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++)
			r.add(((News) a.getWrappedAdapter().getItem(i)).getTitle());
		return r;
	}

	List<Rec> live(String kind) {
		return server.table(kind).stream().filter(r -> !"0".equals(String.valueOf(r.get("status")))).collect(Collectors.toList());
	}

	@Test
	public void feedLoadsPagesOfTwentyFiveNewestFirstAndRefreshes() throws Exception {
		String[] titles = new String[26];
		for (int i = 0; i < 26; i++)
			titles[i] = "通知" + (i + 1);
		signIn(titles);
		app.command("item tabhost 1");
		assertEquals(25, rows().size());
		assertEquals("通知26", rows().get(0));
		// published after page 1: the next page leaves it out, the refresh shows it first
		notice("新通知");
		for (int i = 0; i < 20 && rows().size() < 26; i++)
			app.command("scroll pull_to_refresh_list");
		assertEquals("通知1", rows().get(25));
		assertEquals(26, rows().size());
		for (int i = 0; i < 20 && !rows().get(0).equals("新通知"); i++)
			app.command("pull pull_to_refresh_list");
		assertEquals("新通知", rows().get(0));
		assertEquals(25, rows().size());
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
		assertTrue(app.screen().contains("请输入评论内容"));
		assertTrue(live("comment").isEmpty());
		app.command("type reply_info 收到");
		app.command("click 发送");
		assertEquals("收到", live("comment").get(0).get("comment"));
		assertTrue(app.screen(), app.screen().contains("收到"));
		app.command("click 收到");
		app.command("click 复制");
		assertEquals("收到", ((ClipboardManager) AppStart.context().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		app.command("click 收到");
		app.command("click 删除");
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
		assertNotNull(((TextView) app.find("notic_title")).getError());
		app.command("type notic_title 放假通知");
		app.command("type notic_content 国庆放假七天");
		app.command("click submit");
		assertTrue(app.top() instanceof MainActivity);
		Rec n = live("announce").get(0);
		assertEquals("国庆放假七天", n.get("announceContent"));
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
		server.set(live("announce").get(0), "status", 0);
		app.command("item pull_to_refresh_list 0");
		assertTrue(app.screen().contains("该公告不存在或已被删除"));
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void scheduleNewsInvitesAndAnswersAnotherOnesReply() throws Exception {
		signIn();
		long me = server.account("admin@test.com").id, other = server.addUser(comp, "wang@test.com", "123456", "小王", false).id;
		Rec s = server.add("confer", comp, "conferName", "周会", "accountId", other, "roomIds", "", "mediaType", 3,
				"accountIds", List.of(Map.of("accountId", me)));
		server.add("comment", comp, "accountId", other, "beReplayId", 0L, "comment", "几点开始", "newsFkId", s.id, "type", 2L);
		app.command("item tabhost 1");
		assertTrue(app.screen(), app.screen().contains("邀请您参加周会"));
		app.command("item pull_to_refresh_list 0");
		app.command("click 几点开始");
		app.command("type reply_info 十点");
		app.command("click 发送");
		Rec c = live("comment").get(1);
		assertEquals(List.of("十点", s.id, 2L, other), List.of(c.get("comment"), c.get("newsFkId"), c.get("type"), c.get("beReplayId")));
		assertTrue(app.screen(), app.screen().contains("十点"));
	}
}
