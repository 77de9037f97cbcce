/*
 * Models a sign-in success response; every nested class implements Serializable, so a whole
 * instance down to signCopy's name and value can be written by Java serialization.
 */
package com.zaltaren.mobile.bean;

import java.io.Serializable;

public class SignInSuccessBean implements Serializable{

    public ResultBean result;
    public int code;
    public String msg;

    public static class ResultBean implements Serializable{

        public SignCopyBean signCopy;

        public static class SignCopyBean implements Serializable{

            public String value;
            public String name;
        }
    }
}
