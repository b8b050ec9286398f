/*
 * Drop-down menu of actions for one schedule on the detail screen. onInit inflates the action
 * layout and routes each direct Button child's clicks here. fillContent hides actions by meeting
 * state, sign-in flag and read-only flag. onClick re-checks state, opens the matching screen,
 * dialog or scan, and dismisses the popup. fillContent only ever sets GONE and never restores
 * VISIBLE, so on a reused popup a hidden action stays hidden.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.entity.Schedule.ScheStatus;
import cn.com.ralreria.conferencemanager.entity.Schedule.ScheType;
import cn.com.ralreria.conferencemanager.other.widget.PopDownMenu;
import cn.com.ralreria.conferencemanager.helper.ShareUtil;

class ScheActionPopup extends PopDownMenu implements View.OnClickListener {
    /**
     * Assigned in onInit, so setActionVisibility and fillContent need onInit to have run first.
     */
    private ViewGroup actionLayout;
    /**
     * Passed on to the QR scan and QR show screens.
     */
    private String scheduleName;

    final ScheDetailActivity scheDetailActivity;

    /**
     * context is not stored; onInit takes the inflater from the anchor view's context instead.
     */
    public ScheActionPopup(ScheDetailActivity scheDetailActivity, Context context, View anchor, String scheduleName) {
        super(anchor);
        this.scheDetailActivity = scheDetailActivity;
        this.scheduleName = scheduleName;
    }

    @Override
    protected void onInit() {
        super.onInit();
        LayoutInflater inflater = (LayoutInflater) this.anchor.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout is attached only through setContentView.
        actionLayout = (ViewGroup) inflater.inflate(R.layout.part_more_sche_action, null);
        int count = actionLayout.getChildCount();
        // Only direct Button children get this listener; buttons nested inside an inner group
        // would not reach onClick.
        for (int i = 0; i < count; i++) {
            View child = actionLayout.getChildAt(i);
            if (child instanceof Button) ((Button) child).setOnClickListener(this);
        }
        setContentView(actionLayout);
    }

    /**
     * id must name a view inside actionLayout.
     */
    public void setActionVisibility(int id, int visibility) {
        actionLayout.findViewById(id).setVisibility(visibility);
    }

    @Override
    protected void fillContent(View contentView) {
        // Example: in progress, getIsSignIn 1 and not read-only hides modify and cancel but keeps
        // qr, qr_show, end_sche and share.
        boolean isEnded = scheDetailActivity.isEnded();
        // In progress or ended: modify and cancel are hidden. Ended: qr, qr_show, end_sche and
        // share are hidden as well.
        if (isEnded || scheDetailActivity.isInProgress()) {
            setActionVisibility(R.id.modify, View.GONE);
            setActionVisibility(R.id.cancel, View.GONE);
            if (isEnded) {
                setActionVisibility(R.id.qr, View.GONE);
                setActionVisibility(R.id.qr_show, View.GONE);
                setActionVisibility(R.id.end_sche, View.GONE);
                setActionVisibility(R.id.share, View.GONE);
            }
        }
        // QR (scan and show) is offered only when getIsSignIn is exactly 1.
        if (1 != scheDetailActivity.scheDetail.getIsSignIn()) {
            setActionVisibility(R.id.qr, View.GONE);
            setActionVisibility(R.id.qr_show, View.GONE);
        }
        // Not started hides end_sche, while modify, cancel and share stay unless the later rules
        // remove them.
        if (scheDetailActivity.isNotStarted()) {
            setActionVisibility(R.id.end_sche, View.GONE);
        }
        // Read-only hides qr, qr_show, end_sche and share. Modify and cancel follow only the state
        // rules above.
        if (scheDetailActivity.isReadOnly()) {
            setActionVisibility(R.id.qr, View.GONE);
            setActionVisibility(R.id.qr_show, View.GONE);
            setActionVisibility(R.id.end_sche, View.GONE);
            setActionVisibility(R.id.share, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case re-checks state itself. The early returns skip dismiss and leave the menu
        // open; break reaches dismiss.
        switch (v.getId()) {
            case R.id.modify:
                if (scheDetailActivity.isInProgress()) {
                    Toast.makeText(scheDetailActivity, "该会议已经召开,不能修改", Toast.LENGTH_SHORT).show();
                    return;
                } else if (scheDetailActivity.isEnded()) {
                    Toast.makeText(scheDetailActivity, "该会议已经结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(scheDetailActivity, NewScheActivity.class);
                // NewScheActivity receives the schedule id under key_4_sche_modify.
                intent.putExtra("key_4_sche_modify", scheDetailActivity.scheduleId);
                scheDetailActivity.startActivity(intent);
                break;
            case R.id.qr:
                if (scheDetailActivity.isEnded()) {
                    Toast.makeText(scheDetailActivity, "该会议已经结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                scheDetailActivity.startQrScan(scheDetailActivity.scheduleId, scheduleName);
                break;
            case R.id.qr_show:
                if (scheDetailActivity.isEnded()) {
                    Toast.makeText(scheDetailActivity, "该会议已经结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(scheDetailActivity, QRCodeShowActivity.class);
                intent.putExtra("SCHEDULE_ID_4_QRCODE", scheDetailActivity.scheduleId);
                intent.putExtra("SCHEDULE_NAME_4_QRCODE", scheduleName);
                scheDetailActivity.startActivity(intent);
                break;
            case R.id.cancel:
                if (scheDetailActivity.isInProgress()) {
                    Toast.makeText(scheDetailActivity, "该会议已经召开,不能删除", Toast.LENGTH_SHORT).show();
                    return;
                } else if (scheDetailActivity.isEnded()) {
                    Toast.makeText(scheDetailActivity, "该会议已经结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Deletion happens only after confirmation, when ScheDeleteConfirm.submit sends
                // the request.
                ConfirmDialogFragment.newInstance(scheDetailActivity.getString(R.string.cancel_sche), "确定删除当前会议？",
                        new ScheDeleteConfirm(scheDetailActivity)).show(scheDetailActivity.getSupportFragmentManager(), "affirm dialog");
                break;
            case R.id.end_sche:
                // Unlike the other ended checks, this one also closes the detail screen.
                if (scheDetailActivity.isEnded()) {
                    Toast.makeText(scheDetailActivity, "该会议已经结束", Toast.LENGTH_SHORT).show();
                    scheDetailActivity.finish();
                    return;
                } else {
                    ConfirmDialogFragment.newInstance(scheDetailActivity.getString(R.string.end_sche), "确定提前结束当前会议？",
                            new ScheEndConfirm(scheDetailActivity)).show(scheDetailActivity.getSupportFragmentManager(), "affirm dialog");
                }
                break;
            case R.id.share:
                // Only video schedules are checked for review status. Rejected or awaiting-review
                // video meetings stop here, and every other case goes on to the share screen.
                if (scheDetailActivity.scheDetail.getMediaType() == ScheType.VIDEO_SCHE.value()) {
                    if (scheDetailActivity.scheDetail.getStatusVal() == ScheStatus.REJECT.value()) {
                        Toast.makeText(scheDetailActivity, "该会议未通过审核,会议分享不可用", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (scheDetailActivity.scheDetail.getStatusVal() == ScheStatus.FOR_CHECK.value()) {
                        Toast.makeText(scheDetailActivity, "该会议尚待审核,会议分享不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                intent = new Intent(scheDetailActivity, ScheShareActivity.class);
                // The share text is built now by ShareUtil and passed whole as an extra.
                intent.putExtra("key_of_schedule_content_for_share",
                        ShareUtil.buildScheduleText(scheDetailActivity, scheDetailActivity.scheDetail));
                scheDetailActivity.startActivity(intent);
                break;
        }
        // Reached through break, including an id no case matches, so any action that proceeds
        // closes the menu.
        dismiss();
    }
}
