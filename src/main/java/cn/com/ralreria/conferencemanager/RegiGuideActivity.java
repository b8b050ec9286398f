/*
 * Lets the user choose between joining and creating a company. toRegi passes that choice to
 * RegiActivity as a flag and closes the guide, so going back does not return here.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class RegiGuideActivity extends SimpleBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regi_guide);

        setTitleText(getString(R.string.new_register));
        setBackButton();
    }

    public void toRegi(View view)
    {
        // Any clicked view other than the join button means create-company mode.
        boolean joinComp = view.getId() == R.id.join_comp;
        Intent intent = new Intent(this, RegiActivity.class);
        intent.putExtra("regi_join_comp_flag", joinComp);
        startActivity(intent);

        finish();
    }

}
