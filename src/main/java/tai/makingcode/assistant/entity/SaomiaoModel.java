package tai.makingcode.assistant.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A code kept from a scan. Stored by LitePal in the table of its own name.
 */
public class SaomiaoModel extends LitePalSupport {

    private String img;
    private String type;
    private String codeMsg;

    public void setImg(String img) {
        this.img = img;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }
}
