// Stand-in for the push SDK's FrontiaApplication (the SDK can't be had here): a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
