/*
 * Groups integer codes into two nested interfaces: MessageTypes with 21 values and ErrorTypes with
 * 15. Every value is a compile-time constant, so callers hold copies and must be recompiled when a
 * value changes. No value is repeated within either interface.
 */
package com.syvetor.basis.constants;

public class ResponseCodes {
    public interface MessageTypes {
        int msgCodeA = 8887;

        int msgCodeB = 2015;

        int msgCodeC = 2014;

        int msgCodeD = 1008;

        int msgCodeE = 1003;

        int msgCodeF = 9999;

        int msgCodeG = 3838;

        int msgCodeH = 2007;

        int msgCodeI = 1002;

        int msgCodeJ = 2001;

        int msgCodeK = 2003;

        int msgCodeL = 3002;

        int msgCodeM = 2006;

        int msgCodeN = 2004;

        int msgCodeO = 7777;

        int msgCodeP = 2002;

        int msgCodeQ = 1001;

        int msgCodeR = 2005;

        int msgCodeS = 3001;

        int msgCodeT = 1000;

        int msgCodeU = 8888;
    }

    /**
     * The error codes are five-digit values from 40001 to 45001, so they never collide with the
     * four-digit message codes above.
     */
    public interface ErrorTypes {
        int errCodeA = 40103;

        int errCodeB = 40306;

        int errCodeC = 40305;

        int errCodeD = 40102;

        int errCodeE = 40201;

        int errCodeF = 40304;

        int errCodeG = 40210;

        int errCodeH = 45000;

        int errCodeI = 45001;

        int errCodeJ = 40301;

        int errCodeK = 40313;

        int errCodeL = 40303;

        int errCodeM = 44001;

        int errCodeN = 40302;

        int errCodeO = 40001;
    }
}
