package tai.makingcode.assistant.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the QR code screen's grid.
 */
public class GenerateQrcodeModel {

    private final String name;

    public GenerateQrcodeModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * In the order of the screen's positions: the six input forms.
     */
    public static List<GenerateQrcodeModel> getModels() {
        List<GenerateQrcodeModel> models = new ArrayList<>();
        models.add(new GenerateQrcodeModel("文本"));
        models.add(new GenerateQrcodeModel("电话"));
        models.add(new GenerateQrcodeModel("WIFI"));
        models.add(new GenerateQrcodeModel("名片"));
        models.add(new GenerateQrcodeModel("网址"));
        models.add(new GenerateQrcodeModel("邮箱"));
        return models;
    }
}
