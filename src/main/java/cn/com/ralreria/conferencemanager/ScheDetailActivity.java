/*
 * Shows one schedule's details, fetched from the server and merged with a locally stored copy.
 * onCreate reads the schedule id, binds the views and starts a support loader; onLoadFinished
 * syncs the server result into ScheduleDao, reloads the local row into scheDetail and calls
 * bindDetail. bindDetail fans out to bindActionButtons, which picks the title button and
 * confirmation widgets by role, status and server time, and to bindVmcsPart, which fills
 * video-call addresses and rejection reasons from a cached error-code list. confirmSche sends an
 * accept or decline request whose outcome arrives in onResult. A registered broadcast or reTry
 * forces the loader to fetch again.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.helper.ConferenceFormatter;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.helper.ErrorMessageUtil;
import cn.com.ralreria.conferencemanager.database.MessageDao;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.entity.VMCSErrorCode;
import cn.com.ralreria.conferencemanager.json.req.ConfirmScheRequest;
import cn.com.ralreria.conferencemanager.json.req.GetVMCSErrorCodesRequest;
import cn.com.ralreria.conferencemanager.json.req.MyScheDetailRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.GetVMCSErrorCodesResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.NewScheResponse;
import cn.com.ralreria.conferencemanager.other.HttpTaskLoader;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

import java.util.Iterator;
import java.util.List;

public class ScheDetailActivity extends BaseActivity implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<IResponse>, ResultCallback {
	/**
	 * Read from the "SCHEDULE_ID" extra, -1 when absent; used in every detail and confirm request
	 * and for all local DAO lookups.
	 */
	long scheduleId;
	private View loadingView;
	private TextView loadingText;
	private LinearLayout scheDetailLayout;
	private LinearLayout reloadViewsLayout;
	private TextView titleText;
	private TextView timeText;
	private TextView createrText;
	private TextView roomsText;
	private TextView detailText;
	/**
	 * Local detail after onLoadFinished has merged the online fields; null until the first load
	 * finishes. The status predicates below read this field, so it must be set before bindDetail
	 * runs.
	 */
	ScheDetail scheDetail;
	private TextView joinersText;
	private LinearLayout top5JoinersLayout;
	/**
	 * Receives joiner rows from index 5 onward, appended by bindRemainingJoiners.
	 */
	LinearLayout otherJoinersLayout;
	ImageView joinerIndicator;
	private View confirmModeView;
	private View allConfirmsView;
	private View myConfirmInfoView;
	private TextView myConfirmStatusText;
	private View confirmBtnsView;
	private View vmcsPartView;
	private View vmcsCallPartView;
	private View vmcsStatusPartView;
	private View unpassInfoPartView;
	private TextView vmcsStatusText;
	private TextView unpassInfoText;
	private TextView scheTypeText;
	private TextView callNumText;
	private TextView callPwText;
	private TextView maxTermText;
	private TextView isSendMailText;
	private TextView needSchePasswordText;
	private android.support.v4.content.Loader<IResponse> loader;
	/**
	 * Kept so that onResult can write the same confirm status to the local database once the
	 * server accepts it.
	 */
	private ConfirmScheRequest confirmRequest;
	/**
	 * Id of the message that opened this screen, -1 when none; markMessageRead does nothing for
	 * -1.
	 */
	private long signMsgId;
	boolean joinersExpanded = false;
	ScheActionPopup morePopup;
	 
	/**
	 * Fetched on first use by inflateView and reused afterwards.
	 */
	private LayoutInflater inflater;

	/**
	 * Inflates with a null root and attachToRoot false, so the returned view is detached and the
	 * caller must add it to a parent itself.
	 */
	private View inflateView(int layoutId){
		if(inflater == null){
			inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}
        return inflater.inflate(layoutId, null, false);  
	}
	/**
	 * Builds one joiner row; an attendStatus of exactly 1 shows the signed-in icon, and any other
	 * value shows the not-signed-in icon.
	 */
	private View createJoinerView(String jName, String confirmStatus,
			int attendStatus) {
		System.out.println(" jName = " + jName + "   attend = " + attendStatus);
		View convertView = inflateView(
				R.layout.item_sche_joiner);
		((TextView) convertView.findViewById(R.id.joiner_name)).setText(jName);
		((TextView) convertView.findViewById(R.id.joiner_confirm))
				.setText(confirmStatus);
		((ImageView) convertView.findViewById(R.id.joiner_signin))
				.setImageResource(attendStatus == 1 ? R.drawable.signin
						: R.drawable.nosignin);
		return convertView;
	}

	/**
	 * Opens the scanner with only the schedule id, passed under the "SCHE_ID_4_ATTEND_BASE_ROOM"
	 * extra key.
	 */
	void startQrScan(long scheId, String scheduleName) {
		Intent intent = new Intent(ScheDetailActivity.this,
				QRScannerActivity.class);
		intent.putExtra("SCHE_ID_4_ATTEND_BASE_ROOM", scheId);
		startActivity(intent);
	}

	/**
	 * Hides all three state containers first, then shows the one whose id matches; a view with any
	 * other id leaves all three hidden.
	 */
	private void showStateView(View shownView) {
		loadingView.setVisibility(View.GONE);
		scheDetailLayout.setVisibility(View.GONE);
		reloadViewsLayout.setVisibility(View.GONE);
		switch (shownView.getId()) {
		case R.id.loading:
			loadingView.setVisibility(View.VISIBLE);
			break;
		case R.id.sche_detail_lay:
			scheDetailLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.reload_views:
			reloadViewsLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Runs only when a cached error-code list exists. It scans the list for the schedule's error
	 * code and, if no entry matches, reloads the list with isUpdate true. Example: cached codes
	 * 101 and 205 with a schedule code of 300 finds no match and triggers a reload.
	 */
	private void checkErrorCodes(ScheDetail sd) {
		if(getApp().getCache().getVmcsErrorCodes()!=null){
			long code = sd.getErrorCode();
			System.out.println(" sd.getErrorCode()"+code);
			List<VMCSErrorCode> errorCodes = getApp().getCache().getVmcsErrorCodes();
			boolean update = true;
			Iterator<VMCSErrorCode> iterator = errorCodes.iterator();
			System.out.println(" [GET VMCS CODES SIZE]"+errorCodes.size());
			while (iterator.hasNext()) {
				VMCSErrorCode vmcsErrorCode = iterator
						.next();
				System.out.println(" [GET VMCS CODE FOR UPDATE]"+vmcsErrorCode.getErrorCode());
				if (code == vmcsErrorCode.getErrorCode()) {
					update = false;
					System.out.println(" [GET VMCS update ]"+update);
					break;
				}
			}
			if(update == true){
				loadVmcsErrorCodes(true);
			}
		}
	} 
	/**
	 * Maps a joiner's confirm code to a string resource; any value other than PENDING, JOIN or
	 * NONPART yields R.string.unknow.
	 */
	private int getConfirmStatusRes(int confirmStatus) {
		int id = R.string.unknow;
		if (confirmStatus == ScheJoiner.ConfirmStatus.PENDING.value()) {
			id = R.string.confirm_pending;
		} else if (confirmStatus == ScheJoiner.ConfirmStatus.JOIN.value()) {
			id = R.string.confirm_accept;
		} else if (confirmStatus == ScheJoiner.ConfirmStatus.NONPART.value()) {
			id = R.string.confirm_reject;
		}
		return id;
	}

	/**
	 * Fills the plain text fields and then delegates to the button and video sections. The time
	 * reads as start month-day, the literal "至", then end month-day. A null creator name shows
	 * R.string.select_failed, and null or whitespace-only content shows "无".
	 */
	void bindDetail(ScheDetail sd) {
		titleText.setText(sd.getTitle());
		String time = DateUtil.extractMonthDay(sd.getStartTime()) + " 至 "
				+ DateUtil.extractMonthDay(sd.getEndTime());
		timeText.setText(time);
		String createName = sd.getCreaterName() == null ? getString(R.string.select_failed): sd.getCreaterName();
		createrText.setText(createName);
		// The placeholder for an empty room list depends on shouldCheckCompany.
		String rooms = ConferenceFormatter.formatRooms(sd.getRoomList(),shouldCheckCompany()? "无资源权限" : "无");
		roomsText.setText(rooms);
		String contentText = "";
		if (sd.getContent() != null) {
			contentText = sd.getContent().trim();
		}
		detailText.setText(contentText.equals("") ? "无" : contentText);
		joinersText.setText(ConferenceFormatter.formatJoiners(sd
				.getJoinerList()));
		isSendMailText.setText(sd.getNeedSendMail() == 1 ? "是" : "否");
		needSchePasswordText.setText(sd.getNeedConfPassword() == 1 ? "需要"
				: "不需要");
		bindActionButtons(sd);
		bindVmcsPart(sd);
	}

	/**
	 * Fires an asynchronous request; the response goes to ErrorCodesCallback along with the
	 * isUpdate flag.
	 */
	private void loadVmcsErrorCodes(boolean isUpdate) {
		System.out.println(" getVMCSErrorCodes");
		GetVMCSErrorCodesRequest request = new GetVMCSErrorCodesRequest();
		NetWork work = new NetWork(getApp(), GetVMCSErrorCodesResponse.class,
				new ErrorCodesCallback(this,isUpdate));

		work.execute(request);
	}
	/**
	 * Returns an empty string for any status other than the three check states, so FINISH, for
	 * example, shows blank text.
	 */
	private String getStatusText(int status) {
		String text = "";
		if (status == Schedule.ScheStatus.FOR_CHECK.value()) {
			text = getString(R.string.status_for_check);
		} else if (status == Schedule.ScheStatus.ORDER_SUCCESS.value()) {
			text = getString(R.string.status_pass_check);
		} else if (status == Schedule.ScheStatus.REJECT.value()) {
			text = getString(R.string.status_unpass_check);
		}
		return text;
	}
	
	/**
	 * With no joiners it only shows a toast and leaves any earlier rows in place. Otherwise it
	 * clears both layouts, adds a header and at most the first five rows. Example: 7 joiners gives
	 * 5 rows and a visible indicator, and the remaining 2 are left to bindRemainingJoiners.
	 */
	private void bindJoiners(ScheDetail sd) {

		List<ScheJoiner> joiners = sd.getJoinerList();
		if (joiners == null || joiners.size() == 0) {
			String noJoinersText = getString(R.string.now_no) + getString(R.string.person);
			Toast.makeText(getApplicationContext(), noJoinersText, Toast.LENGTH_LONG).show();
		} else {
			top5JoinersLayout.removeAllViews();
			otherJoinersLayout.removeAllViews();
			top5JoinersLayout.addView(createJoinerTitleView());
			for (int i = 0; i < joiners.size() && i < 5; i++) {
				ScheJoiner j = joiners.get(i);
				String jName = j.getUserShowName();
				String confirmStatus = getString(getConfirmStatusRes(j
						.getCsCode()));
				top5JoinersLayout.addView(createJoinerView(jName,
						confirmStatus, j.getAttendVal()));
			}
			joinerIndicator
					.setVisibility(joiners.size() > 5 ? View.VISIBLE : View.GONE);
			this.joinerIndicator.setOnClickListener(new JoinerToggleListener(
					this));
			// Resets the indicator image and flag to the collapsed state, because
			// otherJoinersLayout was just emptied.
			joinerIndicator.setImageResource(R.drawable.more_joiner_show);
			joinersExpanded = false;
		}

	}

	/**
	 * The whole video section appears only when the login marks a VMCS company and the schedule's
	 * media type is video.
	 */
	private void bindVmcsPart(ScheDetail sd) {

		boolean vmcsComp = getLoginResponse().getVmcsComp() == 1;
		boolean videoSchedule = sd.getMediaType() == ScheType.VIDEO_SCHE
				.value();
		scheTypeText
				.setText(videoSchedule ? R.string.media_type_video
						: R.string.media_type_local);
		vmcsPartView
				.setVisibility(vmcsComp && videoSchedule ? View.VISIBLE
						: View.GONE);
		vmcsStatusPartView
				.setVisibility(vmcsComp && videoSchedule ? View.VISIBLE
						: View.GONE);
		if (vmcsComp && videoSchedule) {
			String num = null;
			System.out.println(" [VMCS CALL NUMBER = ]"+sd.getDialNum());
			maxTermText.setText(sd.getMaxCallTerm() + "");
			// All three addresses blank hides the call section entirely, including the password
			// row.
			if (CommonUtil.isBlank(sd.getDialNum())
					&& CommonUtil.isBlank(sd.getSip())
					&& CommonUtil.isBlank(sd.getCloudAxis())) {
				vmcsCallPartView.setVisibility(View.GONE);
			} else {
				vmcsCallPartView.setVisibility(View.VISIBLE);
				// Each non-blank address becomes one labelled line, and a blank one becomes null
				// so the joins below can skip it.
				num = (!CommonUtil.isBlank(sd.getDialNum()) ? ("h.323       : " + sd
						.getDialNum()) : null);
				String sip = (!CommonUtil.isBlank(sd.getSip()) ? "sip            : "
						+ sd.getSip() : null);

				String cloudaxis = (!CommonUtil.isBlank(sd.getCloudAxis()) ? "cloudaxis : "
						+ sd.getCloudAxis() : null);
				System.out.println(" cloudaxis:" + cloudaxis);

				// The seven cases join the non-null lines with newlines in a fixed order: h.323,
				// sip, cloudaxis. At least one is non-null here. Example: blank dial number with
				// sip and cloudaxis set gives "sip ...\ncloudaxis ...".
				String result = null;
				if (num != null && sip == null && cloudaxis == null) {
					result = num;
				}
				if (num != null && sip != null && cloudaxis == null) {
					result = num + "\n" + sip;
				}
				if (num != null && sip == null && cloudaxis != null) {
					result = num + "\n" + cloudaxis;
				}
				if (num != null && sip != null && cloudaxis != null) {
					result = num + "\n" + sip + "\n" + cloudaxis;
				}
				System.out.println(" result:" + result);
				if (num == null && sip != null && cloudaxis == null) {
					result = sip;
				}
				if (num == null && sip != null && cloudaxis != null) {
					result = sip + "\n" + cloudaxis;
				}
				if (num == null && sip == null && cloudaxis != null) {
					result = cloudaxis;
				}
				callNumText.setText(result);
				// The password row is shown only when a conference password is present.
				if (!CommonUtil.isBlank(sd.getConfPassword())) {
					callPwText.setText(sd.getConfPassword());
					findViewById(R.id.vmcs_call_pw).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.vmcs_call_pw).setVisibility(View.GONE);
				}
			}
			vmcsStatusText.setText(getStatusText(scheDetail.getStatusVal()));
			unpassInfoPartView
					.setVisibility(scheDetail.getStatusVal() != Schedule.ScheStatus.REJECT
							.value() ? View.GONE : View.VISIBLE);
			// A rejected schedule hides the call section even when addresses exist, and shows the
			// rejection reason instead.
			if (scheDetail.getStatusVal() == Schedule.ScheStatus.REJECT.value()) {
				vmcsCallPartView.setVisibility(View.GONE);
				System.out.println(" vmcsSubPartView.setVisibility：");
				// Looks up the text for the error code in the cached list. If no entry matches,
				// errInfo stays empty and nothing follows " - ". Without a cache, the text comes
				// from ErrorMessageUtil.
				if(getApp().getCache().getVmcsErrorCodes() != null){
					long code = scheDetail.getErrorCode();
					List<VMCSErrorCode> errorCodes = getApp().getCache().getVmcsErrorCodes();
					Iterator<VMCSErrorCode> iterator = errorCodes.iterator();
					String errInfo = "";
					System.out.println(" [GET VMCS CODES ]"+errorCodes.size());
					while (iterator.hasNext()) {
						VMCSErrorCode vmcsErrorCode = iterator
								.next();
						System.out.println(" [GET VMCS CODE ]"+vmcsErrorCode.getErrorCode());
						if (code == vmcsErrorCode.getErrorCode()) {
							errInfo = vmcsErrorCode.getErrorInfo();
							System.out.println(" [GET VMCS errorCode ]"+vmcsErrorCode.getErrorInfo());
							break;
						}
					}
					unpassInfoText
							.setText("出现技术故障，错误码:"
									+ scheDetail.getErrorCode() + " - " + errInfo
									+"，请联系IT技术支持。");
				}else{
					unpassInfoText
					.setText("出现技术故障，错误码:"
							+ scheDetail.getErrorCode() + " - " + ErrorMessageUtil.getErrorMessage(getApplicationContext(), scheDetail.getErrorCode())
							+"，请联系IT技术支持。");
				}
			}
		}
	}

	/**
	 * The first check hides both title buttons for a video schedule awaiting check. The branches
	 * below set the title button again by role, and for that state both of them also choose a
	 * hidden or empty button.
	 */
	private void bindActionButtons(final ScheDetail sd) {
		boolean vmcsComp = getLoginResponse().getVmcsComp() == 1;
		boolean videoSchedule = scheDetail.getMediaType() == ScheType.VIDEO_SCHE
				.value();
 
		if (vmcsComp && videoSchedule
				&& scheDetail.getStatusVal() == Schedule.ScheStatus.FOR_CHECK.value()) {
			setButtonVisible(false, false);
		} 
		// For the creator, the more-actions menu is offered unless the schedule has ended or is a
		// video awaiting check. The creator's own confirm widgets are hidden, and read-only
		// schedules hide the whole confirm section instead of listing joiners.
		if (sd.getIsCreater() == 1) {
			// 如果是创建人，显示更多选项菜单
			if (isEnded() ||isVideoPendingCheck()) {
				setButtonVisible(false, false);
			} else {
				setButton(false, R.drawable.title_btn_more,
						new ScheMoreClickListener(this, sd.getTitle()));
			}
			myConfirmInfoView.setVisibility(View.GONE);
			confirmBtnsView.setVisibility(View.GONE);

			if (isReadOnly()) {
				confirmModeView.setVisibility(View.GONE);
			} else {
				bindJoiners(sd);
			}
		} else {
			// For a joiner, the QR button appears only when sign-in is enabled, the schedule has
			// not ended and it is not a video awaiting check.
			if (sd.getIsSignIn() == 1 && !isEnded() && !isVideoPendingCheck()) {

				setButton(false, R.drawable.title_btn_qr,
						new ScheScanClickListener(this, sd.getTitle()));
			} else {
				setButton(false, 0, null);
			}
			System.out.println(" @#@#@# is joiner ");
			allConfirmsView.setVisibility(View.GONE);

			int con = sd.getConfirmStatus();
			System.out.println(" 当前用户的 回执状态为：" + con);
			// A pending joiner sees the accept and decline buttons. Otherwise the buttons are
			// hidden and the stored answer is shown, and every non-JOIN value displays as
			// rejected.
			if (con == ScheJoiner.ConfirmStatus.PENDING.value()) {
				myConfirmInfoView.setVisibility(View.GONE);
			} else {
				confirmBtnsView.setVisibility(View.GONE);
				myConfirmStatusText
						.setText(getString(con == ScheJoiner.ConfirmStatus.JOIN
								.value() ? R.string.confirm_accept
								: R.string.confirm_reject));
			}
			System.out.println(" 会议的状态是？"+sd.getScheStatus().value()+" -- f="+Schedule.ScheStatus.FINISH.value());
			// Deleted or finished schedules, and those with the PCMS flag set to 1, hide the
			// confirm buttons whatever the joiner's answer.
			if (sd.getScheStatus() == Schedule.ScheStatus.DELETED
					|| sd.getScheStatus() == Schedule.ScheStatus.FINISH
					|| sd.getPcmsConfer() == 1) {

				confirmBtnsView.setVisibility(View.GONE);
			} 
			
		}

	}

	/**
	 * True for video schedules that are awaiting check or were rejected; creators then see no
	 * joiner list.
	 */
	final boolean isReadOnly(){
		return isVideoPendingCheck() || 
				(scheDetail.getMediaType() == ScheType.VIDEO_SCHE.value()
				&& scheDetail.getStatusVal() == Schedule.ScheStatus.REJECT.value()
						);  
	}
	
	private boolean isVideoPendingCheck() { 
		return scheDetail.getMediaType()==ScheType.VIDEO_SCHE.value() && scheDetail.getStatusVal() == Schedule.ScheStatus.FOR_CHECK.value();
	}
	
	// 是否时间还没到
	final boolean isNotStarted() {
		// Compares against DateUtil.getServerTime rather than the device clock.
		long start =   DateUtil.parseMillis(scheDetail.getStartTime());
		return DateUtil.getServerTime() < start;
	}

	/**
	 * Video schedules awaiting check or rejected never count as in progress. Otherwise both bounds
	 * are strict, so at exactly the start or end time this returns false.
	 */
	final boolean isInProgress() { 
		if (scheDetail.getMediaType() == ScheType.VIDEO_SCHE.value()
				&& (scheDetail.getStatusVal() == Schedule.ScheStatus.FOR_CHECK.value() 
				|| scheDetail.getStatusVal() == Schedule.ScheStatus.REJECT.value())){
			return false;
		} else {
			long start =   DateUtil.parseMillis(scheDetail.getStartTime());
			long end =   DateUtil.parseMillis(scheDetail.getEndTime());
			long now = DateUtil.getServerTime();
			return start < now && now < end;
		}
	}

	/**
	 * A missing detail counts as ended. FINISH status ends the schedule regardless of time;
	 * otherwise it ends once server time passes the parsed end.
	 */
	final boolean isEnded() { 
		if (scheDetail != null) {
			if(scheDetail.getStatusVal() == Schedule.ScheStatus.FINISH.value()){
				return true;
			}else{
				long end = DateUtil.parseMillis(scheDetail.getEndTime());
				return DateUtil.getServerTime() > end;
			}
		}
		return true;
	}

	private void findViews() {
		loadingView = findViewById(R.id.loading);
		loadingText = (TextView) findViewById(R.id.text);
		// The shared loading layout's text is set here, once, for this screen.
		loadingText.setText("正在加载日程详细...");
		scheDetailLayout = (LinearLayout) findViewById(R.id.sche_detail_lay);
		reloadViewsLayout = (LinearLayout) findViewById(R.id.reload_views);
		titleText = (TextView) findViewById(R.id.sche_title);
		timeText = (TextView) findViewById(R.id.sche_time);
		createrText = (TextView) findViewById(R.id.sche_creater);
		roomsText = (TextView) findViewById(R.id.sche_rooms);
		detailText = (TextView) findViewById(R.id.sche_detail);
		joinersText = (TextView) findViewById(R.id.sche_joiners);
		top5JoinersLayout = (LinearLayout) findViewById(R.id.top5_joiners_infos);
		otherJoinersLayout = (LinearLayout) findViewById(R.id.other_joiners_infos);
		joinerIndicator = (ImageView) findViewById(R.id.indicator);

		confirmModeView = findViewById(R.id.confirm_mode);
		myConfirmInfoView = findViewById(R.id.my_confirm_info);
		myConfirmStatusText = (TextView) findViewById(R.id.my_confirm_status);
		confirmBtnsView = findViewById(R.id.confirm_btns);
		allConfirmsView = findViewById(R.id.all_confirms);

		vmcsPartView = findViewById(R.id.vmcs_part);
		vmcsCallPartView = (LinearLayout) findViewById(R.id.vmcs_call_part);
		vmcsStatusPartView = findViewById(R.id.vmcs_status_part);
		unpassInfoPartView = findViewById(R.id.unpass_info_part);
		vmcsStatusText = (TextView) findViewById(R.id.vmcs_status);
		unpassInfoText = (TextView) findViewById(R.id.unpass_info);
		scheTypeText = (TextView) findViewById(R.id.sche_type_v);
		callNumText = (TextView) findViewById(R.id.call_num);
		callPwText = (TextView) findViewById(R.id.call_pw);
		maxTermText = (TextView) findViewById(R.id.max_term_num);
		isSendMailText = (TextView) findViewById(R.id.is_send_mail);
		needSchePasswordText = (TextView) findViewById(R.id.need_sche_password);
	}

	/**
	 * Marks the originating message read only when one was given, and broadcasts a message-list
	 * refresh only when a row actually changed. Exceptions are printed, and failures while closing
	 * are ignored.
	 */
	private void markMessageRead() {
		MessageDao messageDao = null;
		try {
			if(signMsgId != -1){
				messageDao = new MessageDao(this);
 				boolean marked = messageDao.markMessageRead(signMsgId);
 				System.out.println(" 标识消息已读的结果：" + marked);
 				if(marked){
 					this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
 				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				messageDao.close();
			} catch (Exception e2) {	
			}
		}
	}

	/**
	 * 绑定其他所有与会人
	 */
	final void bindRemainingJoiners() {
		// Starts at index 5 so it does not repeat the rows bindJoiners added. It appends without
		// clearing, so it relies on bindJoiners having emptied otherJoinersLayout beforehand.
		List<ScheJoiner> joiners = scheDetail.getJoinerList();
		for (int i = 5; i < joiners.size(); i++) {
			ScheJoiner j = joiners.get(i);
			String jName = j.getUserShowName();
			String confirmStatus = getString(getConfirmStatusRes(j.getCsCode()));
			otherJoinersLayout.addView(createJoinerView(jName, confirmStatus,
					j.getAttendVal()));
		}
	}

	/**
	 * Header row placed above the first five joiner rows.
	 */
	private View createJoinerTitleView() {
		return inflateView(
				R.layout.item_sche_joiner_title);
	}

	/**
	 * Shows the loading state and builds a detail request for scheduleId; HttpTaskLoader parses
	 * the reply as a ScheDetail.
	 */
	@Override
	public android.support.v4.content.Loader<IResponse> onCreateLoader(int id,
			Bundle args) {
		showStateView(loadingView);

		MyScheDetailRequest req = new MyScheDetailRequest();
		req.setScheID(scheduleId);
		return new HttpTaskLoader(getApp(), req,
				ScheDetail.class);
	} 

	/**
	 * A broadcast for the registered detail-refresh action reloads the data and returns the screen
	 * to its loading state.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		loader.forceLoad();
		showStateView(loadingView);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<IResponse> arg0) {
		showStateView(loadingView);
	}

	/**
	 * Online success syncs the joiners into the local database and broadcasts a schedule-list
	 * refresh. A SCHE_NO_FOUND code shows a toast and calls finish, but the method still continues
	 * to the local lookup below.
	 */
	@Override
	public void onLoadFinished(android.support.v4.content.Loader<IResponse> loader,
			IResponse resp) {
		ScheduleDao dao = new ScheduleDao(this);
		long userid = extractUserId(getLoginResponse());

		boolean notFound = false;
		System.out.println("日程详细加载结束 - " + resp.toString());
		try {
			ScheDetail onLineSchedule = null;
			if (resp instanceof ScheDetail && resp.isSuccess()) {
				onLineSchedule = (ScheDetail) resp;
				System.out.println(" 存储日程详细 结果："
						+ dao.syncJoiners(onLineSchedule, userid));
				sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
			} else {
				System.out.println("日程详细请求失败- .onLoadFinished()");
				if (resp instanceof CodeResponse) {
					CodeResponse codeResp = (CodeResponse) resp;
					notFound = codeResp.getCode() == ResultCode.SCHE_NO_FOUND;
					if (notFound) {
						Toast.makeText(this,
								R.string.code_sche_no_found, Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}
			}
			// Runs after every load, whether or not the online request succeeded.
			markMessageRead();
			
			// The screen always binds the local copy; the online result only contributes the PCMS
			// flag and the error code. A missing local row shows a toast and closes the screen.
			scheDetail = dao.getScheduleDetail(scheduleId, userid);
			if (scheDetail == null) {
				Toast.makeText(this, "该会议已经结束", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			if(onLineSchedule!=null){
				scheDetail.setPcmsConfer(onLineSchedule.getPcmsConfer());
				scheDetail.setErrorCode(onLineSchedule.getErrorCode());
			}else{
				System.out.println(" 在线获取失败...");
				// A schedule the server no longer knows is marked FINISH locally, so isEnded
				// returns true and the action buttons are hidden.
				if(notFound){
					scheDetail.setStatusVal(ScheStatus.FINISH.value());
				}
			}
			 
			System.out.println(" sdObj status val ? "+scheDetail.getStatusVal()); 
			System.out.println(" 日程详细加载结果" + scheDetail);
			if (scheDetail != null) {
				showStateView(scheDetailLayout);
				bindDetail(scheDetail);
			} else {
				Toast.makeText(this,
						getString(R.string.tip_sche_cancel),
						Toast.LENGTH_SHORT).show();
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the DAO on every path, including the early return above.
			dao.close();
		}
	}

	/**
	 * On success, the "delConfer" tag deletes the local schedule, and any other tag is treated as
	 * a confirm reply and stores confirmRequest's status. Either way a refresh is broadcast and
	 * the screen closes. On failure, the toast adds the server's display text for a CodeResponse
	 * when it is non-empty, or the error info for a NewScheResponse carrying the PCMS_ERROR code.
	 */
	@Override
	public void onResult(boolean success, IResponse result, String tag) {
		this.dismissProgressDialog();
		if (result.isSuccess()) {
			ScheduleDao dao = new ScheduleDao(this);
			if (tag.equals("delConfer")) {
				dao.deleteSchedule(scheduleId);
			} else {
				boolean confirmSucceed = dao.updateConfirmStatus(
						confirmRequest, extractUserId(getLoginResponse()));
				System.out.println(" 回执状态写入本地操作：" + confirmSucceed);
			}
			dao.close();
			sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
			Toast.makeText(this, R.string.opt_success,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String message = getString(R.string.opt_failed);
			if (result instanceof CodeResponse) {
				CodeResponse codeResponse = (CodeResponse) result;
				String detail = ResultCode.getDisplayText(this,
						codeResponse.getCode());
				if (!detail.equals("")) {
					message += "," + detail;
				}
			}
			else if (result instanceof NewScheResponse) {
				NewScheResponse codeResponse = (NewScheResponse) result;
				if (codeResponse.getRespCode() == ResultCode.PCMS_ERROR.getCode()) {
					message =message+","+ codeResponse.getErrInfo();
				}
			}
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows the progress dialog that onResult dismisses.
	 */
	@Override
	public void onFinished() { 
		 this.showProgressDialog("正在提交请求...");
	}

	/**
	 * The join_btn id maps to JOIN, and any other button maps to NONPART. The request is kept in a
	 * field for onResult.
	 */
	public void confirmSche(View button) {
		confirmRequest = new ConfirmScheRequest();
		confirmRequest.setScheID(scheduleId);
		confirmRequest
				.setConfirmStatus(button.getId() == R.id.join_btn ? ScheJoiner.ConfirmStatus.JOIN
						.value() : ScheJoiner.ConfirmStatus.NONPART.value());

		SimpleRespWork work = new SimpleRespWork(getApp(), this);
		work.execute(confirmRequest);
	}

	/**
	 * The view must hold focus for the marquee to scroll; it scrolls a single time.
	 */
	public void marqueeShowTitle(View titleButton) {
		final TextView titleView = (TextView) titleButton;
		titleView.requestFocus();
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setMarqueeRepeatLimit(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sche_detail2);
		setTitleText(getString(R.string.sche_detail));
		// Error codes are fetched here only when nothing is cached yet, with isUpdate false.
		if(getApp().getCache().getVmcsErrorCodes() == null){
			loadVmcsErrorCodes(false);
		}
		setBackButton();
		scheduleId = getIntent().getLongExtra("SCHEDULE_ID", -1);
		signMsgId = getIntent().getLongExtra("SIGN4_ACTION_FROM_MSG_ID", -1);
		// Views must be bound before the loader is set up, because onCreateLoader above calls
		// showStateView with these views.
		findViews();
		// Removes any earlier receiver before registering for the detail-refresh action.
		unregisterActionReceiver();
		// initLoader with id 2003 reuses an existing loader with that id, for example after a
		// configuration change, and calls onCreateLoader only when none exists.
		loader = getSupportLoaderManager().initLoader( 2003, null, this);
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.SCHE.DETAIL");
	}

	/**
	 * Once a detail is loaded, each resume checks again whether the cached error codes cover its
	 * error code.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(this.scheDetail != null){
			checkErrorCodes(scheDetail);
		}
	}
	
	/**
	 * Forces a new fetch through the existing loader. onCreateLoader is not called again, so this
	 * call alone does not switch to the loading state.
	 */
	public void reTry(View v) {
		loader.forceLoad();
	}
	
}
