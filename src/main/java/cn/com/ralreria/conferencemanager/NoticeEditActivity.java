/*
 * Creates a new company notice, or edits an existing one when the notice_key_4_modify extra is
 * positive (0 means a new notice). onClick validates the two fields and sends a NewNoticeRequest
 * or ModifyNoticeRequest through NetWork. onResult handles the answer: after a successful edit it
 * also writes the typed values into the local notice table before closing, and on failure it shows
 * a toast whose detail depends on the response type.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.NoticeDao;
import cn.com.ralreria.conferencemanager.entity.Notice;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.req.ModifyNoticeRequest;
import cn.com.ralreria.conferencemanager.json.req.NewNoticeRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.NewScheResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

public class NoticeEditActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	private long noticeId;
	private EditText titleInput, contentInput;
	private Button submitButton;

	/**
	 * Writes the trimmed inputs and the current time into the given notice and returns that same
	 * object.
	 */
	private Notice applyInputTo(Notice notice) {
		notice.setTitle(titleInput.getText().toString().trim());
		notice.setContent(contentInput.getText().toString().trim());
		notice.setUpdateTime(DateUtil.getNowDateTime());
		return notice;
	}

	@Override
	public void onResult(boolean flag, IResponse resp, String arg2) {
		this.dismissProgressDialog();

		if (resp.isSuccess()) {
			Toast.makeText(this, R.string.opt_success, Toast.LENGTH_SHORT).show();
			if (this.noticeId == 0) // 新增时的响应
			{
				this.finish();
			} else {
				// The stored row is loaded and passed straight to applyInputTo, so the notice must
				// already exist locally. Updating it lets local readers see the change without a
				// refetch.
				NoticeDao noticeDB = new NoticeDao(this);
				noticeDB.saveNotice(this.applyInputTo(noticeDB.getNotice(noticeId)),
						this.getLoginResponse().getCompanyID());
				noticeDB.close();
				this.finish();
			}

		} else {
			// A CodeResponse adds its display text when that text is non-empty. A NewScheResponse
			// adds its error info only for PCMS_ERROR. Any other failure shows opt_failed alone.
			String errPart = this.getString(R.string.opt_failed);
			if (resp instanceof CodeResponse) {
				String desc = ResultCode.getDisplayText(this, ((CodeResponse) resp).getCode());
				if (!desc.equals(""))
					errPart += "," + desc;
			} else if (resp instanceof NewScheResponse) {
				NewScheResponse rsp = (NewScheResponse) resp;

				if (rsp.getRespCode() == ResultCode.PCMS_ERROR.getCode())
					errPart += "," + rsp.getErrInfo();
			}
			Toast.makeText(this, errPart, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onFinished() {
		this.showProgressDialog(this.getString(R.string.requesting));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_notice_edit);
		// A positive id also prefills both fields from the title and content extras.
		this.noticeId = this.getIntent().getLongExtra("notice_key_4_modify", 0);
		this.setTitleText(this.getString(noticeId == 0 ? R.string.new_comp_notice : R.string.modify_comp_notice));
		this.setBackButton();

		titleInput = (EditText) this.findViewById(R.id.notic_title);
		contentInput = (EditText) this.findViewById(R.id.notic_content);

		if (this.noticeId > 0) {
			titleInput.setText(this.getIntent().getStringExtra("notice_key_4_title"));
			contentInput.setText(this.getIntent().getStringExtra("notice_key_4_content"));
		}
		this.submitButton = (Button) this.findViewById(R.id.submit);
		this.submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The title is checked before the content, so only the first empty field gets an error.
		// Both values are trimmed, so input that is only whitespace counts as empty.
		String title = this.titleInput.getText().toString().trim();
		String content = this.contentInput.getText().toString().trim();
		if (title.equals("")) {
			this.titleInput.setError(this.getString(R.string.hint_notic_title));
		} else if (content.equals("")) {
			this.contentInput.setError(this.getString(R.string.hint_notic_content));
		} else {
			NewNoticeRequest noticeReq = null;
			// A ModifyNoticeRequest fits the NewNoticeRequest variable, so the title and content
			// setters below apply to both kinds of request.
			if (this.noticeId == 0) {
				noticeReq = new NewNoticeRequest();
			} else {
				ModifyNoticeRequest request = new ModifyNoticeRequest();
				request.setNoticeId(this.noticeId);
				noticeReq = request;
			}

			noticeReq.setNoticeTitle(title);
			noticeReq.setNoticeContent(content);
			NetWork work = new NetWork(this.getApp(), CommWithErrInfoResponse.class, this);
			work.execute(noticeReq);
		}
	}
}
