/*
 * Login screen: the button reads the server, user and password fields and tries to log the shared
 * player client in. An empty user or password only shows a toast. A Login result above zero stores
 * the three values in StreamData, reloads the device tree into CommonData, opens the category
 * screen and finishes this one. Any other result toasts a failure and leaves the screen open.
 */
package com.WeltaRen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class AcLogin extends Activity {
	private EditText etServer;
	private EditText etUser;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		etServer = (EditText) findViewById(R.id.etServer);
		etUser = (EditText) findViewById(R.id.etUser);
		etPassword = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login();
			}
		});
	}

	private void Login() {
		String server = etServer.getText().toString();
		String user = etUser.getText().toString();
		String password = etPassword.getText().toString();
		// Only user and password are checked here; an empty server string is passed on to Login
		// unchanged.
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
			Show.toast(this, R.string.login_empty);
		} else if (StreamData.playerclient.Login(server, user, password) > 0) {
			StreamData.ServerAddress = server;
			StreamData.UserName = user;
			StreamData.Password = password;
			CommonData.GetDataFromServer(StreamData.playerclient);
			startActivity(new Intent(this, AcMainCategory.class));
			finish();
		} else {
			Show.toast(this, R.string.login_failed);
		}
	}
}
