/*
 * Lets an administrator approve or reject one account application that was stored as a message.
 * onCreate reads the message id from the intent, and showApprovalInfo loads the Message through
 * MessageDao, shows the approval buttons only for status 0, and parses the message title into an
 * A4AMsgBody naming the applicant. approval sends a DoAccountApprovalRequest through NetWork with
 * this activity as the callback. onFinished shows a progress dialog; onResult hides it, shows a
 * toast and, on success or an already-processed code, marks the message read and closes the
 * screen.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.MessageDao;
import cn.com.ralreria.conferencemanager.entity.Message;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.A4AMsgBody;
import cn.com.ralreria.conferencemanager.json.req.DoAccountApprovalRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

/***
 * <p>
 * 用户审批Activity
 * </p>
 */
public class User4ApprovalActivity extends BaseActivity implements ResultCallback
{
	/**
	 * Set to -1 when the intent carries no id; loadMessage and markMessageRead then return without
	 * opening the database.
	 */
	private long messageId;// 关联的消息记录ID
	private Message message;
	private TextView infoView;
	private A4AMsgBody approvalBody;

	/***
	 * 设置审批按钮是否可见。如果已经审批过则显示已处理提示。
	 */
	private void setApprovalButtonsVisible(boolean b)
	{
		// Exactly one of the two views is visible: the action buttons when b is true, the
		// already-handled prompt otherwise.
		View approvalView = this.findViewById(R.id.opt_views);
		View donePrompt = this.findViewById(R.id.already_do);
		approvalView.setVisibility(b ? View.VISIBLE : View.GONE);
		donePrompt.setVisibility(b ? View.GONE : View.VISIBLE);
	}

	private void showApprovalInfo()
	{
		infoView = (TextView) this.findViewById(R.id.info);
		try
		{
			loadMessage();
			// Only status 0 keeps the buttons; any other status shows the already-done prompt. If
			// no message was loaded, the exception this raises is caught below and the layout
			// keeps its defaults.
			setApprovalButtonsVisible(message.getMsgStatus() == 0);// 决定是否显示处理按钮
			ResponseGetter rg = new ResponseGetter();
			// The message title holds the applicant data, parsed into A4AMsgBody. If the result is
			// anything else, approvalBody stays unset, the info text is left as laid out and the
			// approval buttons are hidden, since no applicant can be named.
			Object obj = rg.parser(message.getTitle(), A4AMsgBody.class);
			System.out.println("3、 返回解析结果：" + obj);
			if (obj instanceof A4AMsgBody)
			{
				approvalBody = (A4AMsgBody) obj;
				// The font tags colour the display name and username; Html.fromHtml turns them
				// into styled text, and DateUtil.trimSeconds formats the message time.
				String value = "用户：" + "<font color=\"#3047ec\">" + approvalBody.getShowName() + "</font>" + "  账号：" + "<font color=\"#3047ec\">" + approvalBody.getUsername()
						+ "</font>" + " 于 " + DateUtil.trimSeconds(message.getTime()) + " 申请加入公司。";
				infoView.setText(Html.fromHtml(value));
			} else
			{
				this.findViewById(R.id.opt_views).setVisibility(View.GONE);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadMessage()
	{
		MessageDao dao = null;
		try
		{
			if (messageId == -1)
				return;
			// A DAO is opened for each lookup and closed in the finally block, whether the lookup
			// succeeds or throws.
			dao = new MessageDao(this);
			message = dao.findMessage(messageId);
			System.out.println(" 查到的消息：" + message);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				dao.close();
			} catch (Exception e)
			{
			}
		}
	}

	/***
	 * 标识当前这条消息已读
	 */
	private void markMessageRead()
	{
		MessageDao dao = null;
		try
		{
			if (messageId == -1)
				return;
			dao = new MessageDao(this);
			boolean result = dao.markMessageRead(messageId);
			System.out.println(" 标识消息已读的结果：" + result);
			// The refresh broadcast goes out only when the DAO reports the read flag was changed,
			// so other message lists reload.
			if (result)
				this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				dao.close();
			} catch (Exception e)
			{
			}
		}
	}

	@Override
	public void onResult(boolean success, IResponse response, String action)
	{
		this.dismissProgressDialog();

		// Both branches start from this resource; the failure branch replaces the text with
		// opt_failed plus the code's text when the response is a CodeResponse.
		int successInfo = response.isSuccess() ? R.string.opt_success : R.string.opt_failed;
		String toastTip = "";
		boolean isAlreadyProcessed = false;
		if (response.isSuccess())
		{
			toastTip = this.getString(successInfo);
		} else
		{
			toastTip = this.getString(successInfo);
			if (response instanceof CodeResponse)
			{
				CodeResponse result = (CodeResponse) response;
				// APPROVAL_ALREADY means the application was already handled, so it is treated
				// like success below: the message is marked read and the screen closes.
				isAlreadyProcessed = (result.getCode() == ResultCode.APPROVAL_ALREADY);
				String codeText = this.getString(result.getCode().getStringResId());
				toastTip = this.getString(R.string.opt_failed) + "," + codeText;
			}

		}
		
		Toast.makeText(this, toastTip, Toast.LENGTH_SHORT).show();
		
		// Any other failure keeps the screen open, so the administrator can try again.
		if(response.isSuccess() || isAlreadyProcessed){
			this.markMessageRead();// 成功或已被审批时标识消息已读
			finish();
		}
	}

	/***
	 * 处理用户申请
	 * 
	 * @param v
	 *            View对象。由View的id来决定通过或不通过
	 */
	public void approval(View v)
	{
		DoAccountApprovalRequest request = new DoAccountApprovalRequest();
		// The applicant's uid is sent as a string in the accountIds field; only this one id is
		// sent.
		request.setAccountIds(approvalBody.getUid() + "");
		// The pass button sends 1; any other view wired to this method sends 0.
		request.setApprovalVal(v.getId() == R.id.pass ? 1 : 0);
		// The reply is parsed into CommWithErrInfoResponse, and the outcome comes back through
		// onResult on this activity.
		NetWork work = new NetWork(this.getApp(), CommWithErrInfoResponse.class, this);
		work.execute(request);
	}

	@Override
	public void onFinished()
	{
		// Shows the progress dialog that onResult dismisses when the reply arrives.
		this.showProgressDialog("正在处理审批...");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u4approval);

		setTitleText(getString(R.string.title_approval_user));
		setBackButton();
		// Defaults to -1 when the extra is absent, which the DAO helpers treat as "no message".
		messageId = this.getIntent().getLongExtra("key_4_user_approval_message_ID", -1);
		showApprovalInfo();

	}

}
