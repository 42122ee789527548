/*
 * Click callback that shows a short toast joining the stored user name and user id; the int passed
 * to onClick does not affect the text.
 */
package com.dorraria.r2.Infaceter;

import android.text.SpannableString;
import android.widget.Toast;

import com.dorraria.r2.utils.AppInit;

public class NameClickListener implements ISpanClick
{
    private SpannableString userName = null;
    private String userId = "";

    public NameClickListener(SpannableString userName, String userId)
    {
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public void onClick(int author)
    {
        // String concatenation calls toString on the SpannableString, so a null name prints as
        // "null" before " &id = " and the id.
        Toast.makeText(AppInit.getContext(), userName + " &id = " + userId, Toast.LENGTH_SHORT).show();
    }
}
