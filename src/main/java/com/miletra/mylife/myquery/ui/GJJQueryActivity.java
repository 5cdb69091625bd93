/*
 * Subclass of BaseWebActivity that adds no methods, only a relative request path constant and
 * fields for login widgets.
 */
package com.miletra.mylife.myquery.ui;

import android.widget.Button;
import android.widget.EditText;

import com.selbelix.pay.sdk.BaseWebActivity;

public class GJJQueryActivity extends BaseWebActivity {
    private static final String GET_SCHOOL_URL = "/CityBao_CMS/api.php/Home/School/getSchByPage";
    Button btLogin;
    EditText etUser,etPass;

}
