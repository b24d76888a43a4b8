package com.syvetor.gzsyhsdk.keys;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 分组的常量定义
 */
public interface SdkKeys {

    String ROOT_KEY = StringDecryptor.decrypt(
        new byte[]{},
        new byte[]{}
    );

    interface FirstGroup {
        String GROUP_KEY = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        
        interface Entries {
            String FIRST_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String SECOND_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String THIRD_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String FOURTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
        }
    }
    
    interface SecondGroup {
        String GROUP_KEY = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        
        interface Entries {
            String FIRST_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String SECOND_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String THIRD_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
        }
    }
    
    interface ThirdGroup {
        String GROUP_KEY = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        
        interface Entries {
            String FIRST_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String SECOND_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String THIRD_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
        }
    }
    
    interface FourthGroup {
        String GROUP_KEY = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );
        
        interface Entries {
            String FIRST_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String SECOND_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String THIRD_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String FOURTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String FIFTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String SIXTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String SEVENTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String EIGHTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String NINTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String TENTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String ELEVENTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String TWELFTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String THIRTEENTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String FOURTEENTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String FIFTEENTH_KEY = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
        }
    }
    
}
