/*
 * Builds the value of an HTTP Digest Authorization header that the HTTP layer calls through the
 * HttpDigest interface. buildDigest fixes cnonce, qop and nc, fills in a random opaque block when
 * none is given, and asks generateResponse for the signature. generateResponse hashes A1 (user,
 * realm, password) and A2 (method and uri) and joins them with the nonce fields as
 * MD5(MD5(A1):nonce:nc:cnonce:qop:MD5(A2)). The Type passed in the constructor only decides
 * whether the user name goes out under the username or the appId key.
 */
package com.jaltevio.lcc.net;

import com.belvilor.app.utils.LogN;
import com.belvilor.base.http.HttpDigest;
import com.belvilor.base.utils.MD5;
import com.belvilor.base.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public class MyHttpDisgest implements HttpDigest {
    /**
     * The same realm is both hashed into A1 and sent in the header, so the server must expect this
     * exact value.
     */
    private static final String REALM = "belvilor";
    private Type type;
    private static final String METHOD = "POST";

    public MyHttpDisgest(Type type) {
        this.type = type;
    }

    /**
     * @param path 需要签名的地址，例如linkEntry，subLinkURI.json等，不包含url参数
     * @return 返回拼接后的digest字符串
     */
    @Override
    public String buildDigest(String userName, String password, String nonce, String opaque ,String path) {
        // 生成response需要的4个参数
        String cNonce = "00000001";
        String qop = "auth";
        String nc = "00000001";
        // A missing opaque is replaced with a random block, so two calls with an empty opaque send
        // different opaque values.
        opaque = StringUtil.isEmpty(opaque) ? StringUtil.randomDigestBlock() : opaque;

        // 生成签名值
        String response = generateResponse(userName, REALM, nonce, path, qop, nc, cNonce, password, null);

        // Fields are appended in a fixed order as "Digest key=value,key=value..." with no quoting
        // around the values.
        StringBuilder sb = new StringBuilder();
        // digest
        sb.append("Digest");
        // 用户名/IMSI
        sb.append(type == Type.USER ? " username=" : " appId=").append(userName);
        // realm
        sb.append(",realm=").append(REALM);
        // nonce
        sb.append(", nonce =").append(nonce);
        // uri
        sb.append(",uri=").append(path);
        // respone
        sb.append(",response=").append(response);
        // cnonce
        sb.append(",cnonce=").append(cNonce);
        // opaque
        sb.append(",opaque=").append(opaque);
        // qop
        sb.append(",qop=").append(qop);
        // nc
        sb.append(",nc=").append(nc);

        // The whole header, including the response hash, is written to the log on every call.
        LogN.it("AcHttpDigest-->", "Digest: " + sb.toString());
        return sb.toString();
    }

    /**
     * MD5(MD5(A1):<nonce>:<nc>:<cnonce>:<qop>:MD5(A2))
     */
    private String generateResponse(String userName, String realm, String nonce, String uri, String qop, String nc, String cNonce,
                                    String password, byte[] entity) {
        // The entity is always null from buildDigest, which is safe only because qop is "auth",
        // and that branch of firstA2 ignores the body.
        return MD5.md5(
                StringUtil.appendStr(generateMD5(userName, realm, password), ":", generateSame(nonce, nc, cNonce, qop), ":",
                        MD5.md5(firstA2(qop, uri, entity))));
    }

    /**
     * MD5(A1)
     */
    private String generateMD5(String userName, String realm, String password) {
        return MD5.md5(generateA1(userName, realm, password));
    }

    /**
     * <nonce>:<nc>:<cnonce>:<qop>
     */
    private String generateSame(String nonce, String nc, String cNonce, String qop) {
        return StringUtil.appendStr(unq(nonce), ":", nc, ":", unq(cNonce), ":", unq(qop));
    }

    /**
     * a2_1 = POST:<uri> or a2_1 = POST:<uri>:<md5body>
     */
    private String firstA2(String qop, String uri, byte[] entity) {
        // Only "auth" and "auth-int" build an A2, and only "auth-int" hashes the body into it.
        if ("auth".equals(qop)) {
            return StringUtil.appendStr(METHOD, ":", uri);
        } else if ("auth-int".equals(qop)) {
            String entityStr;
            try {
                entityStr = new String(entity, "utf-8");
            } catch (UnsupportedEncodingException e) {
                entityStr = new String(entity);
            }
            return StringUtil.appendStr(METHOD, ":", uri, ":", MD5.md5(entityStr));
        }

        // Any other qop gives an empty A2, so the response still computes but over MD5 of "".
        return "";
    }

    /**
     * <username>:<realm>:<passwd>
     */
    private String generateA1(String userName, String realm, String password) {
        return StringUtil.appendStr(unq(userName), ":" + unq(realm), ":", unq(password));
    }

    private String unq(String string) {
        // Strips every double quote, so a quoted header value such as "abc" hashes the same as
        // abc; a null argument throws NullPointerException.
        return string.replace("\"", "");
    }

    /**
     * Chooses the header key for the user name: USER sends username=, and APP sends appId=.
     */
    public enum Type {
        USER,
        APP
    }
}
