package com.syvetor.account.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface AuthConstants {
    String authSecret = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);

    interface ResultKeys {
        String dataKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String successStatus = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String cancelStatus = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String networkErrorStatus = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String authInfoKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String successResultCode = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String failureResultCode = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String resultKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
        String memoKey = StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    }
}
