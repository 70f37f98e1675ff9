// Stand-in for the Easemob demo UI's user entity, as the app's server sends it (parsed by Gson).
package com.easemob.chatuidemo.domain;

public class HxUserEntity {

    private String huanxinUserName;
    private String name;
    private String headImage;

    public String getHuanxinUserName() {
        return huanxinUserName;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }
}
