/*
 * Dialog fragment that shows one line of text inside the dlg_progress layout. newInstance stores
 * the text in the argument bundle. onCreate picks a style, and onCreateView reads the text back
 * and puts it on R.id.text.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Set from the "num" argument in onCreate and used there only to choose the theme.
     */
    int number;

    /**
     * The text goes into the arguments bundle rather than a field, so a recreated fragment can
     * still read it in onCreateView.
     */
    public static ProgressDialogFragment newInstance(String text) {

        ProgressDialogFragment f = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString("text", text);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String text = getArguments().getString("text");

        View v = inflater.inflate(R.layout.dlg_progress, container, false);

        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(text);

        return v;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Pick a theme based on the num.
        int theme = 0;
        // newInstance stores no "num", so getInt returns its default of 0 for instances built that
        // way.
        number = getArguments().getInt("num");
        
        // Java's % keeps the sign of the left operand, so the result ranges from -5 to 5. For
        // example, num 0 gives (0-1)%6 = -1, no case matches, and theme stays 0.
        switch ((number-1)%6) {
            case 4: theme = android.R.style.Theme_Holo; break;
            case 5: theme = android.R.style.Theme_Holo_Light_Dialog; break;
            case 6: theme = android.R.style.Theme_Holo_Light; break;
            case 7: theme = android.R.style.Theme_Holo_Light_Panel; break;
            case 8: theme = android.R.style.Theme_Holo_Light; break;
        }
        
        // STYLE_NO_TITLE drops the dialog title. A theme of 0 lets DialogFragment choose its
        // default theme for that style.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }
}
