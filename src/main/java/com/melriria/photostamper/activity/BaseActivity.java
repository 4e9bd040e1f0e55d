/*
 * AppCompat base activity exposing a public context field that holds the activity itself, for
 * subclasses to pass as a Context.
 */
package com.melriria.photostamper.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity
{
    public  Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
