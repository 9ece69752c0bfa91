package app.messages;

import android.annotation.SuppressLint;

import b.k.y0.e_2;

import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

public class MessageCenter {

    @SuppressLint("StaticFieldLeak")
    public static MessageCenter instance;

    public final List<e_2> messages = new ArrayList<>();

    public MessageCenter() {
        messages.clear();
        // Copies the list once at construction, so later changes to the source don't appear here.
        messages.addAll(UAirship.shared().h.c());
    }
}
