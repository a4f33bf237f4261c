/*
 * Keeps the last used account in the SPUtils preferences file and adds every saved name to a
 * string set that isAccountSaved checks.
 */
package com.obmenia.sdk.utils;

import android.content.Context;

import com.obmenia.sdk.net.utilss.MD5;

import java.util.HashSet;
import java.util.Set;

public class AccountUtils {

    private static final String KEY_ACCOUNTS = "buer_accounts";

    /** 记住账号；isSave 时连同密码（MD5）一起保存并开启自动登录 */
    public static void saveAccount(Context context, String uname, String psd, boolean isSave) {
        SPUtils.put(context, "buer_account", uname);
        // A 32-character psd is stored as given, as if already an MD5 hex; any other length is
        // hashed first. Without isSave the stored password becomes "".
        SPUtils.put(context, "buer_password", isSave ? (psd.length() == 32 ? psd : MD5.getMD5String(psd)) : "");
        SPUtils.put(context, "isautologin", isSave);
        // The set from getStringSet must not be modified in place, so a copy is edited and written
        // back; saving the same name twice leaves one entry.
        Set<String> accounts = new HashSet<>(SPUtils.sp(context).getStringSet(KEY_ACCOUNTS, new HashSet<String>()));
        accounts.add(uname);
        SPUtils.sp(context).edit().putStringSet(KEY_ACCOUNTS, accounts).apply();
    }

    public static boolean isAccountSaved(Context context, String account) {
        return SPUtils.sp(context).getStringSet(KEY_ACCOUNTS, new HashSet<String>()).contains(account);
    }
}
