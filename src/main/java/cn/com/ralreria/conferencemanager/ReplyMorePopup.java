/*
 * Drop-down menu for one reply on the detail screen, offering delete and copy. It keeps the
 * reply's id and text from construction. onInit inflates the menu and wires each direct Button
 * child to this popup. Delete opens a confirmation whose submitter deletes that reply id. Copy
 * puts the trimmed text on the clipboard. Any click dismisses the menu.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.ralreria.conferencemanager.other.widget.PopDownMenu;

/**
 * 评论的更多操作弹框（删除、复制）
 */
class ReplyMorePopup extends PopDownMenu implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	public ReplyMorePopup(NewsDetailActivity activity, Context context, View anchor,
			long replyId, String replyContent) {
		super(anchor);
		this.activity = activity;
		
		this.replyId = replyId;
		this.replyContent = replyContent;
	}

	private ViewGroup menuView;
	private long replyId;
	private String replyContent;

	@Override
	protected void fillContent(View actionContent) {

	}

	@Override
	protected void onInit() {
		super.onInit();

		LayoutInflater li = (LayoutInflater) anchor.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		menuView = (ViewGroup) li.inflate(R.layout.part_my_reply_opt,
				null);

		int count = menuView.getChildCount();
		View mayButton;
		for (int i = 0; i < count; i++) {
			mayButton = menuView.getChildAt(i);
			if (mayButton instanceof Button) {
				((Button) mayButton).setOnClickListener(this);
			}
		}

		setContentView(menuView);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.del:

			// 弹出删除我的评论的提示框
			ConfirmDialogFragment.newInstance("删除我的评论", "确定删除该条评论？",
					new DelReplySubmitter(activity, replyId)).show(
					activity.getSupportFragmentManager(),
					"affirm dialog 4 del notice");

			break;
		case R.id.copy:

			// This is the text-only clipboard API from android.text, and setText replaces whatever
			// the clipboard held.
			ClipboardManager clip = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);

			// replyContent must be non-null, or trim throws NullPointerException.
			clip.setText(replyContent.trim());

			break;
		default:
			break;
		}

		dismiss();
	}

}
