// Stand-in for the app's server, which can't be had here: the web pages the app opens in WebViews
// (partner sso.jsp, H5 activity and product pages, banner links), agreement PDFs and images, all
// made from the request.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {

    private Pages() {
    }

    static String html(String host, String path, Map<String, String> q) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder();
        String title;
        switch (name) {
            case "sso.jsp": {
                Core.User u;
                synchronized (Core.LOCK) {
                    u = AccountRoutes.TICKETS.get(q.getOrDefault("TGT", ""));
                }
                String target = q.getOrDefault("targetType", "");
                title = target.equals("userFund") ? "我的资产" : target.equals("myCoupon") ? "我的优惠券"
                        : target.equals("productListForYeZhu") ? "业主专享产品"
                        : target.equals("loanDetail") ? "产品详情 " + q.getOrDefault("loanId", "") : "理财首页";
                if (u == null) {
                    b.append("<p id='state'>登录已失效，请重新登录</p>");
                } else {
                    b.append("<p id='state'>您好，").append(u.mobile, 0, 3).append("****").append(u.mobile.substring(7))
                            .append("</p><p>渠道：").append(esc(q.getOrDefault("channel", ""))).append("</p>")
                            .append(link("/agreement/service.pdf", "查看服务协议"));
                }
                break;
            }
            case "productList.html":
                title = "贷款产品";
                b.append(link("kyd://mtxdProduct/fdd/", "房易贷")).append(link("kyd://mtxdProduct/xzd/", "薪资贷"))
                        .append(link("kyd://mtxdProduct/bdd/", "保单贷")).append(link("kyd://mtxdProduct/zxd/", "装修贷"))
                        .append(link("kyd://userApply", "我的申请")).append(link("kyd://login", "登录"));
                break;
            case "productDetail.html":
                title = "产品详情";
                b.append("<p>产品编号：").append(esc(q.getOrDefault("creditProductId", ""))).append("</p>")
                        .append(link("kyd://userApply", "立即申请")).append(link("kyd://login", "登录"))
                        .append(link("kyd://topToNav", "返回"));
                break;
            case "turnplate.html":
                title = "幸运大转盘";
                b.append(js("01", "注册领抽奖机会")).append(js("02", "邀请好友")).append(js("03", "去借款"))
                        .append("<p><a href='#' onclick='client.requestAdjustQuato(JSON.stringify({type:\"04\",shareUrl:\"/h5/activity/turnplate.html?id=1\",")
                        .append("shareTitle:\"幸运大转盘\",shareDescription:\"天天抽好礼\",shareImgUrl:\"http://app1.lending.example/img/share.png\"}))'>分享</a></p>")
                        .append(js("05", "登录"));
                break;
            case "h5RegisterIndex.html":
                title = "邀请注册";
                b.append("<p>您的好友 ").append(esc(q.getOrDefault("invitedPhone", ""))).append(" 邀请您加入家庭授信</p>")
                        .append("<p>下载应用并注册即可领取额度</p>");
                break;
            default:
                title = name.replaceAll("\\.[a-z]+$", "");
                for (Map.Entry<String, String> e : q.entrySet()) {
                    b.append("<p>").append(esc(e.getKey())).append("：").append(esc(e.getValue())).append("</p>");
                }
                for (String a : new String[]{"login", "signin", "exchange", "kudian", "inviteFriends", "bindCards",
                        "applyLoans", "invest", "queryUserTGT", "topToNav"}) {
                    b.append(link("kyd://" + a, a));
                }
                b.append(link("kyd://share?title=" + title + "&description=来自" + host + "&imageUrl=http://app1.lending.example/img/share.png&url=http://"
                        + host + path, "分享"));
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title><script>"
                + "function appLoginCallBack(s){document.getElementById('login').textContent=s;}"
                + "function appUserTGTCallback(s){document.getElementById('login').textContent=s;}"
                + "</script></head><body><h1>" + esc(title) + "</h1>" + b + "<p id='login'></p></body></html>";
    }

    private static String link(String href, String text) {
        return "<p><a href='" + esc(href) + "'>" + esc(text) + "</a></p>";
    }

    private static String js(String type, String text) {
        return "<p><a href='#' onclick='client.requestAdjustQuato(JSON.stringify({type:\"" + type + "\"}))'>" + text + "</a></p>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** A one-page PDF naming the file. */
    static byte[] pdf(String path) {
        String text = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "");
        String stream = "BT /F1 18 Tf 72 770 Td (" + text + ") Tj ET";
        String[] objects = {
            "<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + stream.length() + ">>\nstream\n" + stream + "\nendstream",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A small single-colour PNG, the colour taken from the path. */
    static byte[] png(String path) throws IOException {
        int size = 32, rgb = path.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size);
        d.writeInt(size);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
