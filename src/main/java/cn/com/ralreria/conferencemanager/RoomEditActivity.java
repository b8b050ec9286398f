/*
 * Adds a new meeting room or edits an existing one. A roomId of -1 from the intent means a new
 * room; otherwise the room is loaded from RoomDao and its values fill the form. submit validates
 * the form into the shared room field. A new room is then sent as RoomAddRequest through NetWork,
 * an existing one as RoomModifRequest through SimpleRespWork. On success, onResult uses the
 * callback key to add, update or delete the local row, broadcasts a room-list refresh, and closes
 * the screen. deleteRoom first asks for confirmation through a ConfirmDialogFragment with a
 * RoomDeleteListener.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.RoomDao;
import cn.com.ralreria.conferencemanager.entity.Room;
import cn.com.ralreria.conferencemanager.json.req.RoomAddRequest;
import cn.com.ralreria.conferencemanager.json.req.RoomModifRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.RoomAddResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

public class RoomEditActivity extends BaseActivity implements ResultCallback
{

    private EditText nameInput;
    private EditText addressInput;
    private EditText capacityInput;
    private EditText descInput;
    private EditText cityInput;
    private EditText phoneInput;

    private CheckBox projectorCheck;
    private CheckBox wifiCheck;
    private CheckBox whiteBoardCheck;
    private CheckBox videoCheck;
    private CheckBox audioCheck;

    private Button deleteButton;

    /**
     * Null for a new room until validateInput creates it. For an edit it is the object loaded in
     * initViews, which validateInput then overwrites. onResult sets its id before it is saved
     * locally.
     */
    private Room room;
    /**
     * -1 for a new room, otherwise the id of the room being edited or deleted.
     */
    long roomId;

    private void initViews()
    {
        setTitleText(getString(roomId == -1 ? R.string.add_room : R.string.edit_room));
        setBackButton();

        nameInput = (EditText) findViewById(R.id.room_name);
        addressInput = (EditText) findViewById(R.id.room_addr);
        capacityInput = (EditText) findViewById(R.id.person_num);
        descInput = (EditText) findViewById(R.id.room_info);

        cityInput = (EditText) findViewById(R.id.room_city);
        phoneInput = (EditText) findViewById(R.id.room_phone);

        projectorCheck = (CheckBox) findViewById(R.id.equi_proj);
        wifiCheck = (CheckBox) findViewById(R.id.equi_wifi);
        whiteBoardCheck = (CheckBox) findViewById(R.id.equi_board);
        videoCheck = (CheckBox) findViewById(R.id.equi_video);
        audioCheck = (CheckBox) findViewById(R.id.equi_audio);

        deleteButton = (Button) findViewById(R.id.delete);
        // A new room has nothing to delete, so the button is hidden.
        deleteButton.setVisibility(roomId == -1 ? View.GONE : View.VISIBLE);

        if (roomId != -1)
        {
            RoomDao roomDao = new RoomDao(this);
            room = roomDao.getRoom(roomId);
            // The DAO is closed right after the single read.
            roomDao.close();
            nameInput.setText(room.getName());
            cityInput.setText(room.getCity());
            addressInput.setText(room.getAddress());
            phoneInput.setText(room.getPhone());

            // A capacity of 0 leaves the field blank; parseCapacity turns blank back into 0, so
            // the value survives an unchanged save.
            if (room.getCapacity() > 0)
            {
                capacityInput.setText(room.getCapacity() + "");
            }

            descInput.setText(room.getDesc());
            fillEquipment();
        }

    }

    private void fillEquipment()
    {
        // Equipment flags are stored as ints; only 1 checks the box, and any other value leaves it
        // unchecked.
        projectorCheck.setChecked(room.getProjectors() == 1);
        wifiCheck.setChecked(room.getWifi() == 1);
        whiteBoardCheck.setChecked(room.getWhiteBoard() == 1);
        videoCheck.setChecked(room.getVideoEquipment() == 1);
        audioCheck.setChecked(room.getAudioEquipment() == 1);
    }

    private void addRoom()
    {
        RoomAddRequest postData = new RoomAddRequest();
        postData.setRoomName(room.getName());
        postData.setAddress(room.getAddress());
        postData.setCapacity(room.getCapacity());
        postData.setDescribe(room.getDesc());
        postData.setPhone(room.getPhone());
        postData.setCity(room.getCity());
        postData.setProjectors(room.getProjectors());
        postData.setWifi(room.getWifi());
        postData.setWhiteBoard(room.getWhiteBoard());
        postData.setVideoEquipment(room.getVideoEquipment());
        postData.setAudioEquipment(room.getAudioEquipment());

        // Given RoomAddResponse.class so onResult can cast the response and read the new room's
        // id.
        new NetWork(getApp(), RoomAddResponse.class, this).execute(postData);
    }

    private void modifyRoom()
    {
        RoomModifRequest postData = new RoomModifRequest();
        // The existing id identifies which room the server should change.
        postData.setRoomID(roomId);
        postData.setRoomName(room.getName());
        postData.setAddress(room.getAddress());
        postData.setCapacity(room.getCapacity());
        postData.setDescribe(room.getDesc());
        postData.setPhone(room.getPhone());
        postData.setCity(room.getCity());
        postData.setProjectors(room.getProjectors());
        postData.setWifi(room.getWifi());
        postData.setWhiteBoard(room.getWhiteBoard());
        postData.setVideoEquipment(room.getVideoEquipment());
        postData.setAudioEquipment(room.getAudioEquipment());

        // An update needs no data back, so the simpler response work is used.
        new SimpleRespWork(getApp(), this).execute(postData);
    }

    private boolean validateInput()
    {
        // Only the name is required; every other field may be empty.
        boolean pass = false;
        String roomName = nameInput.getText().toString().trim();
        if (roomName.equals(""))
        {
            nameInput.setError("会议室名称不能为空");
        }
        else
        {
            // The Room is created only once, so repeated submits reuse the same object.
            if (room == null)
            {
                room = new Room();
            }
            room.setName(roomName);
            room.setAddress(addressInput.getText().toString().trim());
            room.setCapacity(parseCapacity());
            room.setDesc(descInput.getText().toString().trim());
            // The room belongs to the company of the logged-in user.
            room.setCompID(this.getLoginResponse().getCompanyID());
            room.setCity(cityInput.getText().toString().trim());
            room.setPhone(phoneInput.getText().toString().trim());

            // Checkbox states are written back as 1 or 0, matching how fillEquipment reads them.
            room.setProjectors(projectorCheck.isChecked() ? 1 : 0);
            room.setWifi(wifiCheck.isChecked() ? 1 : 0);
            room.setWhiteBoard(whiteBoardCheck.isChecked() ? 1 : 0);
            room.setVideoEquipment(videoCheck.isChecked() ? 1 : 0);
            room.setAudioEquipment(audioCheck.isChecked() ? 1 : 0);

            pass = true;
        }

        return pass;
    }

    /**
     * Blank or unparsable input gives 0; e.g. "12" gives 12, while "abc" or "99999999999" (too
     * large for int) throws and is swallowed, leaving 0.
     */
    private int parseCapacity()
    {
        int capacity = 0;
        String tempInput = capacityInput.getText().toString().trim();
        System.out.println("会议室可容纳人数：" + tempInput);
        if (!tempInput.equals(""))
        {
            try
            {
                capacity = Integer.valueOf(tempInput);
            }
            catch (Exception e)
            {}
        }

        return capacity;
    }

    @Override
    public void onResult(boolean isCanceled, IResponse resp, String key)
    {
        dismissProgressDialog();
        boolean success = resp.isSuccess();
        // On failure the screen stays open with the form intact.
        if (!success)
        {
            // 操作失败
            String display = getString(R.string.opt_failed);
            if (resp instanceof CodeResponse)
            {
                String errorCodeText = ResultCode.getDisplayText(this, ((CodeResponse) resp).getCode());
                if (!errorCodeText.equals(""))
                {
                    display += "," + errorCodeText;
                }
            }

            Toast.makeText(this, display, Toast.LENGTH_SHORT).show();
        }
        else
        {
            RoomDao roomDao = new RoomDao(this);

            try
            {
                Toast.makeText(this, R.string.opt_success, Toast.LENGTH_SHORT).show();
                // The key passed back with the result tells a delete from an add or an update.
                if ("deleteRoom".equals(key))
                {
                    roomDao.removeRoom(roomId);
                }
                else
                {
                    if ("addRoom".equals(key))
                    {
                        RoomAddResponse r = (RoomAddResponse) resp;
                        // Stores the server-assigned id so the local row matches the server's
                        // room.
                        room.setId(r.getRoomId());
                    }
                    else if ("updateRoom".equals(key))
                    {
                        room.setId(roomId);
                    }
                    // Any key other than delete saves the room; if the key is neither add nor
                    // update, the id is left as it was.
                    roomDao.saveRoom(room);
                }

                // 发送刷新会议室列表广播
                sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.ROOM");
            }
            catch (Exception e)
            {
                // A local database failure is only logged; the screen still closes through
                // finally.
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Close errors are swallowed so finish is always reached.
                    roomDao.close();
                }
                catch (Exception e)
                {
                
                }
                // Runs after every successful response, even if the local save threw.
                finish();
            }

        }
    }

    @Override
    public void onFinished()
    {
        showProgressDialog(getString(R.string.requesting));
    }

    public void deleteRoom(View view)
    {
        // The dialog only asks for confirmation; the deletion itself is left to
        // RoomDeleteListener.
        ConfirmDialogFragment affirmDialog = ConfirmDialogFragment.newInstance(getString(R.string.del_room), "确定要删除" + room.getName() + "吗？",
                new RoomDeleteListener(this));

        affirmDialog.show(getSupportFragmentManager(), "affirm dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_edit);

        // A missing extra gives -1, which selects add mode in initViews and submit.
        roomId = getIntent().getLongExtra("CONFER_ROOM_ID", -1);
        initViews();
    }

    public void submit(View view)
    {
        if (validateInput())
        {
            // -1 selects an add request; any other id selects an update.
            if (roomId == -1)
            {
                addRoom();
            }
            else
            {
                modifyRoom();
            }
        }
    }

}
