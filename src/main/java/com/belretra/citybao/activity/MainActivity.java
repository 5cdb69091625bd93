package com.belretra.citybao.activity;

/**
 * The main screen, where log in and register land.
 */
public class MainActivity extends BaseActivity {

    public static MainActivity mainActivity;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
    }
}
