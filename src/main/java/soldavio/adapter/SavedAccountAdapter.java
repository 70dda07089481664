/*
 * List adapter that shows saved accounts by phone number, one plain text row each, in the order
 * given.
 */
package soldavio.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import soldavio.account.LoginAccount;

public class SavedAccountAdapter extends ArrayAdapter<String> {

    public SavedAccountAdapter(Context context, List<LoginAccount> accounts) {
        super(context, android.R.layout.simple_list_item_1, phones(accounts));
    }

    /**
     * Order is kept, so each row position matches the index in the account list passed in.
     */
    public static List<String> phones(List<LoginAccount> accounts) {
        List<String> phones = new ArrayList<>();
        for (LoginAccount account : accounts) {
            phones.add(account.getPhone());
        }
        return phones;
    }
}
