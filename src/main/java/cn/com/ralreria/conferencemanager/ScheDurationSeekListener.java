/*
 * Mirrors ScheTimeDialogFragment's duration seek bar into its durationText label by looking up
 * each progress step in the fragment's durationNames array. The touch callbacks are empty.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.SeekBar;

class ScheDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ScheTimeDialogFragment scheTimeDialogFragment;

    ScheDurationSeekListener(ScheTimeDialogFragment scheTimeDialogFragment) {
        super();
        this.scheTimeDialogFragment = scheTimeDialogFragment;
    }

    /**
     * Runs for user drags and for programmatic changes alike, since fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress indexes durationNames directly, which stays in range because of setMax(length -
        // 1).
        scheTimeDialogFragment.durationText.setText(scheTimeDialogFragment.durationNames[progress]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
