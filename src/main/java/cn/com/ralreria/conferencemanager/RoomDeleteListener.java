/*
 * Confirm-form callback that deletes a room. submit() builds a RoomDelRequest with the
 * RoomEditActivity's roomId and runs it through a SimpleRespWork bound to the app and that
 * activity. Cancel does nothing.
 */
package cn.com.ralreria.conferencemanager;

import cn.com.ralreria.conferencemanager.json.req.RoomDelRequest;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

class RoomDeleteListener implements FormActionListener {
    final RoomEditActivity activity;

    RoomDeleteListener(RoomEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        /* Do Nothing */
    }

    @Override
    public void submit() {
        RoomDelRequest request = new RoomDelRequest();
        request.setRoomID(activity.roomId);

        SimpleRespWork work = new SimpleRespWork(activity.getApp(), activity);
        work.execute(request);
    }
}
