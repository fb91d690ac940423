package tai.makingcode.assistant;

/**
 * The view ids that GenerateQrcodeActivity and ScanResultActivity look up in their layouts.
 */
public class ViewIds {
    public static final int topBarGenerate = R.id.topBarGenerate;
    public static final int recycler_generate_qrcode = R.id.recycler_generate_qrcode;
    public static final int et_qrcode_text = R.id.et_qrcode_text;
    public static final int et_qrcode_phone = R.id.et_qrcode_phone;
    public static final int ll_qrcode_wifi = R.id.ll_qrcode_wifi;
    public static final int et_qrcode_wifi = R.id.et_qrcode_wifi;
    public static final int et_qrcode_wifi_pwd = R.id.et_qrcode_wifi_pwd;
    public static final int tv_qrcode_wifi_security = R.id.tv_qrcode_wifi_security;
    public static final int ll_qrcode_card = R.id.ll_qrcode_card;
    public static final int et_qrcode_name = R.id.et_qrcode_name;
    public static final int et_qrcode_card_phone = R.id.et_qrcode_card_phone;
    public static final int et_qrcode_company = R.id.et_qrcode_company;
    public static final int et_qrcode_position = R.id.et_qrcode_position;
    public static final int et_qrcode_card_email = R.id.et_qrcode_card_email;
    public static final int et_qrcode_web = R.id.et_qrcode_web;
    public static final int et_qrcode_email = R.id.et_qrcode_email;
    public static final int btnGenerate = R.id.btnGenerate;
    public static final int bannerView = R.id.bannerView;
    public static final int topBarScanResult = R.id.topBarScanResult;
    public static final int tvContent = R.id.tvContent;
}
