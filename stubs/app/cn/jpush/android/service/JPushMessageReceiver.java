// Stand-in for JPush's message receiver. The host plays the push server: a broadcast of action
// cn.jpush.android.intent.RECEIVE_MESSAGE with extra "op" = "opened" (and "title", "content",
// "extras", "msg_id") delivers an opened notification; "op" = "register" with "registration_id"
// delivers a registration.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String op = intent.getStringExtra("op");
        if ("opened".equals(op)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra("msg_id");
            message.notificationTitle = intent.getStringExtra("title");
            message.notificationContent = intent.getStringExtra("content");
            message.notificationExtras = intent.getStringExtra("extras");
            onNotifyMessageOpened(context, message);
        } else if ("register".equals(op)) {
            onRegister(context, intent.getStringExtra("registration_id"));
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }
}
