// Stand-in for Tencent IM's TIMCustomElem (com.tencent), a chat service that can't be had:
// An element of the app's own data and its description.
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;
    private String desc;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
