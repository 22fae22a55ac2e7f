/*
 * Builds and sends the app's HTTP calls to its backend service and turns each JSON reply into a
 * typed bean wrapped in an RxJava Observable. Most endpoints follow one path: buildCommonParams
 * gathers client, device, version and location fields, the call's own fields form a body map,
 * buildSign signs the union of both, and the sign goes into the header before Gson serializes a
 * RequestBean envelope that EasyHttp posts as JSON. Photo uploads instead post a multipart file,
 * with their identifying fields in the query string. The only state shared between calls is the
 * Gson instance, plus the stored preferences read afresh for each request.
 */
package com.zenrora.app.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.solvorio.utils.PreferencesUtil;

import com.google.gson.Gson;
import com.zenrora.app.common.MyApp;
import com.zenrora.zzb.net.entry.ApplicationInfoBean;
import com.zenrora.zzb.net.entry.ApplicationListBean;
import com.zenrora.zzb.net.entry.ArticleInfoBean;
import com.zenrora.zzb.net.entry.CheckMobileCodeBean;
import com.zenrora.zzb.net.entry.EmpowerBean;
import com.zenrora.zzb.net.entry.EmpowerCodeBean;
import com.zenrora.zzb.net.entry.ForgetMobileCheckBean;
import com.zenrora.zzb.net.entry.ForgetMobileIdentityBean;
import com.zenrora.zzb.net.entry.GetVersionBean;
import com.zenrora.zzb.net.entry.GoodBean;
import com.zenrora.zzb.net.entry.ImageOCRBean;
import com.zenrora.zzb.net.entry.LineInfoBean;
import com.zenrora.zzb.net.entry.LogCapitalBean;
import com.zenrora.zzb.net.entry.LoginBean;
import com.zenrora.zzb.net.entry.MchInfoBean;
import com.zenrora.zzb.net.entry.ModifyMobileBean;
import com.zenrora.zzb.net.entry.PayListBean;
import com.zenrora.zzb.net.entry.PayTouchInterfaceBean;
import com.zenrora.zzb.net.entry.PurchaseBean;
import com.zenrora.zzb.net.entry.RegisterCheckIdentityBean;
import com.zenrora.zzb.net.entry.RegisterCheckMobileBean;
import com.zenrora.zzb.net.entry.RegisterCheckliveImgBean;
import com.zenrora.zzb.net.entry.RegisterSetPasswordBean;
import com.zenrora.zzb.net.entry.RetrievePasswordCheckBean;
import com.zenrora.zzb.net.entry.SecondVerifyBean;
import com.zenrora.zzb.net.entry.SendSmsBean;
import com.zenrora.zzb.net.entry.UserInfoBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import common.utils.app.device.VersionUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Each public method maps to one backend endpoint. It assembles and signs its request, posts it,
 * and returns an Observable that emits the parsed bean. A failure while sending or while parsing
 * reaches the subscriber as onError, not as a thrown exception.
 */
public class ApiClient {
    /**
     * One Gson instance serves every parse method below; Gson holds no per-call state, so reusing
     * it across concurrent requests needs no locking.
     */
    private Gson gson = new Gson();
    public ApiClient() {
    }

    public ApiClient(Context context) {
    }

    /**
     * 联网滚动帐号密码
     * @param memberId	必要	会员ID
     * @param sn	必要	模块编号
     */
    public Observable<LineInfoBean> lineInfo(String memberId , String sn ){
        // Every JSON endpoint shares one URL template; replacing its single "*" with the endpoint
        // name, here lineInfo, gives the path segment just before the trailing "/interface". The
        // endpoint name must match the server exactly, since nothing else selects the operation.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "lineInfo");
        // Built fresh for every request because the sign is later put into this same object; a
        // shared instance would carry the previous call's sign into the next signature input.
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        // Business fields for the reqBody part of the envelope; both values are forwarded exactly
        // as given, with no null or format check here.
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("sn" , sn);
        // RequestBean is the JSON envelope the server expects: reqBody holds the call's own fields
        // and reqHead holds the common fields plus the sign.
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        // The signature covers body and header fields together. Body fields go in first, so if a
        // body key ever matched a common key (for example osVersion), the header value would win
        // in the signed map while the body kept its own. The signed data would then differ from
        // what is sent.
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        // The sign is computed before "sign" is added to the header, so the sign never becomes
        // part of its own input; swapping these two steps would change the value produced.
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        // The head is set only after the sign is added, so the serialized reqHead carries it;
        // setting the head earlier would leave the sign out of what the server receives.
        body.setReqHead(commonParams.getParams());
        // The envelope goes out as a raw JSON body with caching disabled, so every subscription
        // reaches the network. The reply arrives as a plain String, and the map step converts it
        // into a bean.
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseLineInfo(result));
    }

    /**
     * Gson maps the reply's JSON fields onto LineInfoBean. Malformed JSON makes fromJson throw,
     * and because this runs inside map, the Observable ends with onError.
     */
    private LineInfoBean parseLineInfo(String result) throws Exception {
        return gson.fromJson(result, LineInfoBean.class);

    }

    /**
     * 资金中心明细
     * @param memberId	必要	会员ID
     * @param pageNum	必要	页码 必须大于0
     */
    public Observable<LogCapitalBean> logCapital(String memberId , int pageNum ){
        // Paged history request for one member, using the same signed-envelope path as lineInfo.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "logCapital");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        // The page number is sent as a decimal string, so 3 becomes "3". The javadoc says it must
        // exceed zero, but nothing here rejects 0 or negative values; they reach the server
        // unchanged.
        params.put("pageNum" , pageNum+"");
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseLogCapital(result));
    }

    private LogCapitalBean parseLogCapital(String result) throws Exception {
        return gson.fromJson(result, LogCapitalBean.class);

    }

    /**
     * 登录
     * @param mobile	必要	手机号码
     * @param password	必要	登录密码
     */
    public Observable<LoginBean> login(String mobile , String password ){
        // The password is placed in the body exactly as the caller passes it; this method applies
        // no hashing. It is therefore part of both the JSON body and the signed map.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "login");
        HttpParams commonParams = buildCommonParams();
        Map<String, String> params = new HashMap<>();
        params.put("mobile" , mobile);
        params.put("password" , password);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseLogin(result));
    }

    /**
     * Parses the login reply into LoginBean; any session data the app needs must be read from that
     * bean by the caller, as nothing here stores it.
     */
    private LoginBean parseLogin(String result) throws Exception {
        return gson.fromJson(result, LoginBean.class);

    }

    /**
     * 首页-领取密码【获取基本信息】
     * @param memberId	必要	会员ID
     */
    public Observable<MchInfoBean> mchInfo(String memberId ){
        final String url="https://app.service.example/service/app/*/interface".replace("*", "mchInfo");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        // The argument named memberId is sent under the key "mchId". The server sees only mchId,
        // and the sign covers that key, not a memberId field.
        params.put("mchId" , memberId);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseMchInfo(result));
    }

    private MchInfoBean parseMchInfo(String result) throws Exception {
        return gson.fromJson(result, MchInfoBean.class);

    }

    /**
     * 首页-领取密码【修改会员头像】
     * @param memberId	必要	会员ID
     */
    public Observable<BaseResponse> modifyHeadImg(String memberId, File file, com.zhouyou.http.body.ProgressResponseCallBack mProgressListener){

        // Common parameters are assembled here, but the request below carries no JSON envelope, so
        // they appear neither in the signed map nor in the upload.
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        HttpParams fileParams = new HttpParams();
        // The image travels as a multipart part named "headImg" under the file's own name; the
        // progress listener receives upload progress for this part. A null file fails at getName
        // before any request is built.
        fileParams.put("headImg", file, file.getName(), mProgressListener);
        mParams.put("memberId" , memberId);
        String osVersion = Build.VERSION.RELEASE;
        // A null Build.VERSION.RELEASE becomes "", so neither the signed map nor the query string
        // ever holds a null or the text "null".
        mParams.put("osVersion" , osVersion==null ? "" : osVersion);

        // For this upload the sign covers only memberId and osVersion; no device, location or
        // version fields take part.
        String sign = buildSign(mParams.getParams());
        final String url="https://app.service.example/service/app/*";
        // The fields ride in the query string after the endpoint name. With memberId "42" and
        // osVersion "11", the path becomes modifyHeadImg?memberId=42&osVersion=11&sign= followed
        // by the computed sign. The endpoint sits directly under the template's base, with no
        // "/interface" suffix.
        String reUrl=url.replace("*", "modifyHeadImg?memberId="+memberId+"&osVersion="+(osVersion==null ? "" : osVersion)+"&sign="+sign);
        // The body is multipart, holding only the file part; there is no JSON envelope for this
        // endpoint.
        return EasyHttp.post(reUrl).params(fileParams)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseModifyHeadImg(result));
    }

    /**
     * The reply is read as the generic BaseResponse, since this endpoint returns no payload beyond
     * what that type holds.
     */
    private BaseResponse parseModifyHeadImg(String result) throws Exception {
        return gson.fromJson(result, BaseResponse.class);

    }

    /**
     * 首页-领取密码【修改手机号码】
     * @param memberId	必要	会员ID
     * @param newMobile	必要	新的手机号
     * @param verifyCode	必要	验证码
     */
    public Observable<ModifyMobileBean> modifyMobile(String memberId , String newMobile , String verifyCode ){
        // Changes the member's phone number; newMobile and verifyCode are passed through
        // unchecked, so a wrong code is reported by the server reply, not rejected locally.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "modifyMobile");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("newMobile" , newMobile);
        params.put("verifyCode" , verifyCode);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseModifyMobile(result));
    }

    private ModifyMobileBean parseModifyMobile(String result) throws Exception {
        return gson.fromJson(result, ModifyMobileBean.class);

    }

    /**
     * 首页-充值【充值标准列表】
     */
    public Observable<PayListBean> payList(){
        // Takes no arguments; the body map stays empty, so the signature is computed over the
        // common header fields alone.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "payList");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        // An empty map still goes into the envelope, so reqBody serializes as an empty JSON
        // object, not an absent field.
        Map<String, String> params = new HashMap<>();
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parsePayList(result));
    }

    private PayListBean parsePayList(String result) throws Exception {
        return gson.fromJson(result, PayListBean.class);

    }

    /**
     * 首页-充值【指纹密码】
     * @param memberId	必要	会员ID
     * @param isPayTouch	必要	是否开启（是：y 否：n）
     */
    public Observable<PayTouchInterfaceBean> setPayTouch(String memberId , String isPayTouch){
        // isPayTouch is forwarded verbatim; the y/n convention in the javadoc is not enforced
        // here, so any other string reaches the server as is.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "setPayTouch");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId );
        params.put("isPayTouch" , isPayTouch );
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parsePayTouch(result));
    }

    private PayTouchInterfaceBean parsePayTouch(String result) throws Exception {
        return gson.fromJson(result, PayTouchInterfaceBean.class);

    }

    /**
     * 首页-充值【购买】
     * @param memberId	必要	会员ID
     * @param goodId	必要	商品ID
     * @param changeIntegral	必要	充值积分兑换额度
     * @param isAliPay	true 支付宝，false 微信支付
     */
    public Observable<PurchaseBean> purchase(String memberId , String goodId ,  String changeIntegral , boolean isAliPay){
        // Signed purchase request; changeIntegral is a caller-supplied string and is not parsed or
        // range-checked before sending.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "purchase");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId );
        params.put("goodId" , goodId );
        params.put("changeIntegral" , changeIntegral );
        // The boolean picks the payment channel name sent to the server: true sends "alipay",
        // false sends "wxpay". There is no third option.
        params.put("payAlias" , isAliPay ? "alipay" : "wxpay" );
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parsePurchase(result));
    }

    private PurchaseBean parsePurchase(String result) throws Exception {
        return gson.fromJson(result, PurchaseBean.class);

    }

    /**
     * 注册【注册二，验证身份证】
     * @param memberId	必要	会员ID
     * @param realName	必要	真实姓名
     * @param identityCard	必要	身份证
     */
    public Observable<RegisterCheckIdentityBean> registerCheckIdentity(String memberId , String realName , String identityCard ){
        // Identity step of registration. realName and identityCard go into the signed body
        // unmodified, so any trimming or validation must happen in the caller.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "registerCheckIdentity");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("realName" , realName);
        params.put("identityCard" , identityCard);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());

        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRegisterCheckIdentity(result));
    }

    /**
     * Reads the identity-check reply into RegisterCheckIdentityBean with the shared Gson instance.
     */
    private RegisterCheckIdentityBean parseRegisterCheckIdentity(String result) throws Exception {

        return gson.fromJson(result, RegisterCheckIdentityBean.class);
    }

    /**
     * 注册【注册一，验证手机号码】
     * @param mobile	必要	手机号码
     * @param verifyCode	必要	验证码
     */
    public Observable<RegisterCheckMobileBean> registerCheckMobile(String mobile , String verifyCode ){
        // Phone step of registration; the mobile and verifyCode pair is signed together with the
        // common fields.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "registerCheckMobile");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("mobile" , mobile);
        params.put("verifyCode" , verifyCode);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRegisterCheckMobile(result));
    }

    private RegisterCheckMobileBean parseRegisterCheckMobile(String result) throws Exception {
        return gson.fromJson(result, RegisterCheckMobileBean.class);

    }

    /**
     * 发送短信验证码
     * @param mobile	必要	手机号码
     * @param type	必要	类型（1：注册 2：找回登录密码 3：修改手机号 4：非常用设备登录 5：找回支付密码）
     */
    public Observable<SendSmsBean> sendSms(String mobile , String type ){
        // type is a free-form string; the javadoc lists codes 1 to 5, but any value is signed and
        // sent as given.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "sendSms");
        HttpParams commonParams = buildCommonParams();
        Map<String, String> params = new HashMap<>();
        params.put("mobile" , mobile);
        params.put("type" , type);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseSendSms(result));
    }

    private SendSmsBean parseSendSms(String result) throws Exception {
        return gson.fromJson(result, SendSmsBean.class);

    }

    /**
     * 注册【注册三，验证动态活体照片】
     * @param memberId	必要	会员ID
     * @param file	必要	活体照片
     */
    public Observable<RegisterCheckliveImgBean> registerCheckLiveImg(String memberId, File file, com.zhouyou.http.body.ProgressResponseCallBack mProgressListener){

        String osVersion = Build.VERSION.RELEASE;
        // This upload posts to the template's base with the endpoint name and query appended
        // directly. Only memberId and osVersion are in the query; no sign and no common fields are
        // sent for this call.
        final String url="https://app.service.example/service/app/*".replace("*", "registerCheckliveImg?memberId="+memberId+"&osVersion="+(osVersion==null ? "" : osVersion));

        HttpParams mParams = new HttpParams();
        // The photo goes in a multipart part named "liveImg"; forgetMobileIdentity uses the same
        // part name.
        mParams.put("liveImg", file, file.getName(), mProgressListener);
        return EasyHttp.post(url).params(mParams)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRegisterCheckLiveImg(result));
    }

    private RegisterCheckliveImgBean parseRegisterCheckLiveImg(String result) throws Exception {
        return gson.fromJson(result, RegisterCheckliveImgBean.class);

    }

    /**
     * 注册【注册四，设置密码】
     * @param mobile	必要	手机号码，用户名
     * @param password	必要	登录密码（md5密码）
     */
    public Observable<RegisterSetPasswordBean> registerSetPassword(String mobile , String password ){
        // Final registration step. The password is sent exactly as received; the javadoc expects
        // an MD5 value, so any hashing must already have been done by the caller.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "registerSetPassword");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("mobile" , mobile);
        params.put("password" , password);

        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRegisterSetPassword(result));
    }

    private RegisterSetPasswordBean parseRegisterSetPassword(String result) throws Exception {
        return gson.fromJson(result, RegisterSetPasswordBean.class);

    }

    /**
     * 重置登录密码
     * @param memberId	必要	会员ID
     * @param oldPassword	必要	原始的登录密码（md5密码）
     * @param newPassword	必要	新的登录密码（md5密码）
     */
    public Observable<BaseResponse> resetPassword(String memberId , String oldPassword , String newPassword ){
        // Both the old and new passwords are forwarded as given and are both covered by the
        // signature. A wrong old password is reported only through the returned BaseResponse.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "resetPassword");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("oldPassword" , oldPassword);
        params.put("newPassword" , newPassword);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseResetPassword(result));
    }

    private BaseResponse parseResetPassword(String result) throws Exception {
        return gson.fromJson(result, BaseResponse.class);
    }

    /**
     * 获取申请状态信息
     * @param industryId	必要	行业ID
     */
    public Observable<ApplicationInfoBean> applicationInfo(String industryId ){
        // Looks up application status by industryId; the signed body holds that single key.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "applicationInfo");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("industryId" , industryId);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseApplicationInfo(result));
    }

    private ApplicationInfoBean parseApplicationInfo(String result) throws Exception {
        return gson.fromJson(result, ApplicationInfoBean.class);

    }

    /**
     * 重置支付密码
     * @param memberId	必要	会员ID
     * @param oldPayPassword	为空则表示未设置支付密码，第一次设置；不为空表示重新设置密码需要填入原始的支付密码
     * @param newPayPassword	必要	新的支付密码
     */
    public Observable<BaseResponse> resetPayPassword(String memberId , String oldPayPassword , String newPayPassword ){
        // Sets or replaces the payment password; whether oldPayPassword is present tells the
        // server which case applies.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "resetPayPassword");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId );
        // The old password is included only when non-null and non-empty. A first-time setup
        // therefore signs and sends just memberId and newPayPassword, and the server sees no
        // oldPayPassword key at all.
        if(!TextUtils.isEmpty(oldPayPassword)){
            params.put("oldPayPassword" , oldPayPassword );
        }
        params.put("newPayPassword" , newPayPassword );

        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseResetPayPassword(result));
    }

    private BaseResponse parseResetPayPassword(String result) throws Exception {
        return gson.fromJson(result, BaseResponse.class);

    }

    /**
     * 获取申请列表
     */
    public Observable<ApplicationListBean> applicationList(){
        // Like payList, this sends an empty reqBody, and its sign covers only the common header
        // fields.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "applicationList");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseApplicationList(result));
    }

    private ApplicationListBean parseApplicationList(String result) throws Exception {
        return gson.fromJson(result, ApplicationListBean.class);

    }

    /**
     * 找回登录密码【验证用户是否存在】
     * @param mobile	必要	会员手机号码
     * @param verifyCode	必要	验证码
     */
    public Observable<RetrievePasswordCheckBean> retrievePasswordCheck(String mobile , String verifyCode ){
        // First step of login-password recovery; returns the bean whose contents the caller uses
        // before calling retrievePasswordEdit.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "retrievePasswordCheck");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("mobile" , mobile);
        params.put("verifyCode" , verifyCode);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRetrievePasswordCheck(result));
    }

    private RetrievePasswordCheckBean parseRetrievePasswordCheck(String result) throws Exception {
        return gson.fromJson(result, RetrievePasswordCheckBean.class);

    }

    /**
     * 文章数据
     * @param type	必要	文章编码
     */
    public Observable<ArticleInfoBean> articleInfo(String type ){
        // Fetches an article by its code; type is sent as the caller gives it.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "articleInfo");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("type" , type);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseArticleInfo(result));
    }

    private ArticleInfoBean parseArticleInfo(String result) throws Exception {
        return gson.fromJson(result, ArticleInfoBean.class);

    }

    /**
     * 找回登录密码【修改密码】
     * @param memberId	必要	会员ID
     * @param newPassword	必要	新密码（md5密码）
     */
    public Observable<RetrievePasswordCheckBean> retrievePasswordEdit(String memberId , String newPassword ){
        // The edit reply is parsed into the same RetrievePasswordCheckBean type as the check step,
        // so both calls expose the same fields to callers.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "retrievePasswordEdit");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("newPassword" , newPassword);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRetrievePasswordEdit(result));
    }

    private RetrievePasswordCheckBean parseRetrievePasswordEdit(String result) throws Exception {
        return gson.fromJson(result, RetrievePasswordCheckBean.class);

    }

    /**
     * 修改手机号码/找回登录密码【验证手机验证码】
     * @param mobile	必要	手机号码
     * @param code	必要	验证码
     * @param type	必要	1修改手机号码；2找回登录密码
     */
    public Observable<CheckMobileCodeBean> checkMobileCode(String mobile , String code ,String type){
        final String url="https://app.service.example/service/app/*/interface".replace("*", "checkMobileCode");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("mobile" , mobile);
        // This endpoint takes the verification code under the key "code", unlike the "verifyCode"
        // key used by the registration and recovery calls.
        params.put("code" , code);
        // type selects the flow on the server (1 or 2 per the javadoc); it is not validated here.
        params.put("type" , type);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseCheckMobileCode(result));
    }

    private CheckMobileCodeBean parseCheckMobileCode(String result) throws Exception {
        return gson.fromJson(result, CheckMobileCodeBean.class);
    }

    /**
     * 找回支付密码【验证用户是否存在】
     * @param memberId	必要	会员ID
     * @param mobile	必要	手机号
     * @param verifyCode	必要	验证码
     */
    public Observable<BaseResponse> retrievePayPasswordCheck(String memberId ,String mobile , String verifyCode ){
        // Payment-password recovery check; it sends memberId, mobile and verifyCode together, and
        // the reply is the generic BaseResponse.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "retrievePayPasswordCheck");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("mobile" , mobile);
        params.put("verifyCode" , verifyCode);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRetrievePayPasswordCheck(result));
    }

    private BaseResponse parseRetrievePayPasswordCheck(String result) throws Exception {
        return gson.fromJson(result, BaseResponse.class);

    }

    /**
     * 找回支付密码【修改密码】
     * @param memberId	必要	会员ID
     * @param newPayPassword	必要	新密码
     */
    public Observable<BaseResponse> retrievePayPasswordEdit(String memberId , String newPayPassword ){
        // Sends the new payment password as given, with no local check against any earlier value.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "retrievePayPasswordEdit");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        params.put("newPayPassword" , newPayPassword);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseRetrievePayPasswordEdit(result));
    }

    private BaseResponse parseRetrievePayPasswordEdit(String result) throws Exception {
        return gson.fromJson(result, BaseResponse.class);

    }

    /**
     * 二次验证，上传照片
     */
    public Observable<SecondVerifyBean> secondVerify(String memberId, File file, com.zhouyou.http.body.ProgressResponseCallBack mProgressListener){

        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        HttpParams fileParams = new HttpParams();
        // The verification photo is sent in a multipart part named "headImg", the same part name
        // modifyHeadImg uses.
        fileParams.put("headImg", file, file.getName(), mProgressListener);
        mParams.put("memberId" , memberId);
        String osVersion = Build.VERSION.RELEASE;
        mParams.put("osVersion" , osVersion==null ? "" : osVersion);

        String sign = buildSign(mParams.getParams());
        final String url="https://app.service.example/service/app/*";
        // The query carries memberId and osVersion; the reply is parsed into SecondVerifyBean, not
        // into the generic response.
        String reUrl=url.replace("*", "secondVerify?memberId="+memberId+"&osVersion="+(osVersion==null ? "" : osVersion));
        return EasyHttp.post(reUrl).params(fileParams)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseSecondVerify(result));
    }

    private SecondVerifyBean parseSecondVerify(String result) throws Exception {
        return gson.fromJson(result, SecondVerifyBean.class);

    }

    /**
     * 认证授权【构建auth】
     * @param memberId	必要	会员ID
     * @param mchId	非必要
     * @param changeIntegral	必要	充值积分兑换额度 【领取密码的额度计算】
     * @param changeType	必要	资金变更类型   【领取密码：1】
     * @param payPassword	非必要	支付密码
     * @param isTouchSuccess	必要	指纹是否验证成功
     * @param secondVerifySuccess	必要	是否二次审核成功
     * @param secondVerifyImgUrl	非必要	二次验证照片
     */
    public Observable<EmpowerBean> empower(String memberId , String mchId ,  String changeIntegral , String changeType , String payPassword ,  String isTouchSuccess , String secondVerifySuccess ,  String secondVerifyImgUrl){
        // Authorization request combining the payment password, fingerprint result and
        // second-verification outcome; optional fields are added only when they hold text.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "empower");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId );
        // An empty or null mchId is left out entirely instead of being sent as an empty string,
        // which also keeps it out of the signed map.
        if(!TextUtils.isEmpty(mchId)){
            params.put("mchId" , mchId );
        }
        params.put("changeIntegral" , changeIntegral );
        params.put("changeType" , changeType );
        // When payPassword is empty, the request relies on isTouchSuccess and secondVerifySuccess
        // alone, as no payPassword key is sent.
        if(!TextUtils.isEmpty(payPassword)){
            params.put("payPassword" , payPassword );
        }
        // Both flags are strings and are always present, even when null; a null value still puts
        // the key in the map.
        params.put("isTouchSuccess" , isTouchSuccess );
        params.put("secondVerifySuccess" , secondVerifySuccess );
        // The image URL, typically from an earlier upload, is sent only when the caller supplies a
        // non-empty value.
        if(!TextUtils.isEmpty(secondVerifyImgUrl)) {
            params.put("secondVerifyImgUrl", secondVerifyImgUrl);
        }
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseEmpower(result));
    }

    private EmpowerBean parseEmpower(String result) throws Exception {
        return gson.fromJson(result, EmpowerBean.class);

    }

    /**
     * 认证授权【获取硬件认证码】
     * @param memberId	必要	会员ID
     */
    public Observable<EmpowerCodeBean> empowerCode(String memberId ){
        // Requests the hardware authorization code for one member over the signed JSON path.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "empowerCode");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseEmpowerCode(result));
    }

    private EmpowerCodeBean parseEmpowerCode(String result) throws Exception {
        return gson.fromJson(result, EmpowerCodeBean.class);

    }

    /**
     * 忘记机身码【验证用户信息】
     * @param realName	必要	真实姓名
     * @param identityCard	必要	身份证
     */
    public Observable<ForgetMobileCheckBean> forgetMobileCheck(String realName , String identityCard ){
        // Unlike most calls, this one identifies the user by realName and identityCard alone,
        // without any memberId.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "forgetMobileCheck");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("realName" , realName);
        params.put("identityCard" , identityCard);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseForgetMobileCheck(result));
    }

    private ForgetMobileCheckBean parseForgetMobileCheck(String result) throws Exception {
        return gson.fromJson(result, ForgetMobileCheckBean.class);

    }

    /**
     * 忘记机身码【上传照片】
     */
    public Observable<ForgetMobileIdentityBean> forgetMobileIdentity(String memberId, File file,
                                                            com.zhouyou.http.body.ProgressResponseCallBack mProgressListener){

        String osVersion = Build.VERSION.RELEASE;
        // Upload path built like registerCheckLiveImg: the endpoint name plus a memberId and
        // osVersion query on the template's base, with no sign or common fields.
        final String url="https://app.service.example/service/app/*".replace("*", "forgetMobileIdentity?memberId="+memberId+"&osVersion="+(osVersion==null ? "" : osVersion));

        HttpParams mParams = new HttpParams();
        mParams.put("liveImg", file, file.getName(), mProgressListener);
        return EasyHttp.post(url).params(mParams)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseForgetMobileIdentity(result));
    }

    private ForgetMobileIdentityBean parseForgetMobileIdentity(String result) throws Exception {
        return gson.fromJson(result, ForgetMobileIdentityBean.class);

    }

    /**
     * 首页-版本信息
     */
    public Observable<GetVersionBean> getAppVersion(){
        final String url="https://app.service.example/service/app/*/interface".replace("*", "getAppVersion");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        // The version query always sends type "1"; callers cannot choose another value through
        // this method.
        params.put("type" , "1");
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseGetVersion(result));
    }

    private GetVersionBean parseGetVersion(String result) throws Exception {
        return gson.fromJson(result, GetVersionBean.class);

    }

    /**
     * 非常用设备登录，上传照片并附带设备标识
     */
    public Observable<BaseResponse> uncommonFacilityLogin(String memberId, File file, com.zhouyou.http.body.ProgressResponseCallBack mProgressListener){

        // Upload for logging in from an unfamiliar device; the device identifiers travel in the
        // query instead of in a signed header.
        HttpParams mParams = new HttpParams();
        HttpParams fileParams = new HttpParams();
        fileParams.put("headImg", file, file.getName(), mProgressListener);
        String osVersion = Build.VERSION.RELEASE;
        final String url="https://app.service.example/service/app/*".replace("*", "uncommonFacilityLogin?memberId="
                +memberId+"&osVersion="+(osVersion==null ? "" : osVersion)+
                "&identificationCode="+ PreferencesUtil.getString("mac","")+
                "&imsi="+PreferencesUtil.getString("imsi",""));

        return EasyHttp.post(url).params(fileParams)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseFacilityLogin(result));
    }

    private BaseResponse parseFacilityLogin(String result) throws Exception {
        return gson.fromJson(result, BaseResponse.class);

    }

    /**
     * 每个请求共用的请求头参数（客户端、系统、设备与位置信息）
     */
    public HttpParams buildCommonParams(){
        // Returns a new HttpParams on every call, which the per-request sign step relies on.
        // Values are re-read from Build and the preferences each time, so later updates to stored
        // location or identifiers appear in the next request.
        HttpParams params = new HttpParams();
        // The client type is always "1" for this app.
        params.put("clientType",1+"");
        // The version name is looked up twice, once for the null check and once for the value; a
        // null result is sent as "".
        params.put("appVersion", VersionUtil.getVersionName(MyApp.getInstance())==null?"":VersionUtil.getVersionName(MyApp.getInstance()));
        String osVersion = Build.VERSION.RELEASE;
        params.put("osVersion", osVersion==null ? "" : osVersion);
        // IMEI comes from the "IMEI" preference, falling back to "" when nothing is stored under
        // that key.
        params.put("imei",PreferencesUtil.getString("IMEI",""));
        String mobileModel = Build.MODEL;
        // Model and brand from Build are null-guarded the same way as osVersion, so the signed map
        // never holds null values.
        params.put("mobileModel",mobileModel==null ? "" : mobileModel);
        String mobileManufacturer = Build.BRAND;
        params.put("mobileManufacturer",mobileManufacturer==null ? "" : mobileManufacturer);
        params.put("identificationCode",PreferencesUtil.getString("mac","0.0.0.0"));
        params.put("imsi",PreferencesUtil.getString("imsi",""));
        // Latitude and longitude are stored as strings and fall back to "0"; a device without a
        // saved location reports 0,0.
        params.put("lat",PreferencesUtil.getString("location_lat","0"));
        params.put("lng",PreferencesUtil.getString("location_lng","0"));
        // format and version are fixed constants in every header and are covered by every
        // signature built from these parameters.
        params.put("format","json");
        params.put("version","3.0");
        return params;
    }

    /**
     * Delegates to SignUtils.md5Sign. The map passed in must hold exactly the keys and values the
     * server receives, or the server-side check will not match.
     */
    private String buildSign( Map<String, String> params){
        return SignUtils.md5Sign(params);
    }

    /**
     * 上网【联网滚动帐号密码】
     * @param memberId	必要	会员ID
     * @param sn	必要	模块编号
     * @param longTime	有长期的密码,传入（0：否1：是）
     * @param changeIntegral	充值积分兑换额度
     * @param payPassword	非必要	支付密码
     * @param isTouchSuccess	必要	指纹是否验证成功
     */
    public Observable<LineInfoBean> getLinePassword(String memberId , String sn , String longTime,
                                           String changeIntegral,String payPassword ,String isTouchSuccess ){
        // Requests the line password. Besides memberId and sn, it sends longTime and
        // changeIntegral, which are always present even when null.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "getLinePassword");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId );
        params.put("sn" , sn);
        params.put("longTime" , longTime);
        params.put("changeIntegral" , changeIntegral);
        // As in empower, the payment password is sent only when non-empty, so a fingerprint-only
        // request omits that key and its signature.
        if (!TextUtils.isEmpty(payPassword)) {
            params.put("payPassword", payPassword);
        }
        params.put("isTouchSuccess" ,isTouchSuccess);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseLinePassword(result));
    }

    /**
     * The reply uses the same LineInfoBean type as lineInfo, so both calls give callers the same
     * fields.
     */
    private LineInfoBean parseLinePassword(String result) throws Exception {
        return gson.fromJson(result, LineInfoBean.class);

    }

    /**
     * 账户注册【请求用户信息】
     * @param memberId	必要	会员ID
     */
    public Observable<UserInfoBean> userInfo(String memberId ){
        // Fetches one member's profile; the signed body holds memberId alone.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "userInfo");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        params.put("memberId" , memberId);
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());

        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseUserInfo(result));
    }

    private UserInfoBean parseUserInfo(String result) throws Exception {
        return gson.fromJson(result, UserInfoBean.class);

    }

    /**
     * 账户【商品中心】
     */
    public Observable<GoodBean> good(){
        // Goods list request with an empty body, signed over the common fields only.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "good");
        HttpParams commonParams = buildCommonParams();
        HttpParams mParams = new HttpParams();
        Map<String, String> params = new HashMap<>();
        RequestBean body = new RequestBean();
        body.setReqBody(params);
        Map<String, String> allParams = new HashMap<>();
        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());
        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseGood(result));
    }

    private GoodBean parseGood(String result) throws Exception {
        return gson.fromJson(result, GoodBean.class);

    }

    /**
     * 证件识别接口
     */
    public Observable<ImageOCRBean> imageOcrDiscern(String cardType, String idPhoto, String memberId, String mobile){
        // The endpoint name is "imageOCRDiscern", with a different letter case from the method
        // name; the server path must keep this spelling.
        final String url="https://app.service.example/service/app/*/interface".replace("*", "imageOCRDiscern");
        HttpParams commonParams = buildCommonParams();
        RequestBean body = new RequestBean();
        Map<String, String> params = new HashMap<>();
        Map<String, String> allParams = new HashMap<>();

        params.put("cardType", cardType);
        // idPhoto is a plain string field inside the signed JSON body, not a multipart file, so
        // the whole value takes part in the signature.
        params.put("idPhoto", idPhoto);
        params.put("memberId", memberId);
        params.put("mobile", mobile);

        // The body is attached only after all four fields are in the map. The envelope is
        // serialized later, at the upJson call, so the fields must be in place by then.
        body.setReqBody(params);

        allParams.putAll(params);
        allParams.putAll(commonParams.getParams());
        String sign = buildSign(allParams);
        commonParams.put("sign", sign);
        body.setReqHead(commonParams.getParams());

        return EasyHttp.post(url).upJson(gson.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(String.class)
                .map(result -> parseImageOcr(result));
    }

    /**
     * Parses the recognition reply into ImageOCRBean; a reply that is not valid JSON surfaces as
     * onError on the returned Observable.
     */
    private ImageOCRBean parseImageOcr(String result) throws Exception {
        return gson.fromJson(result, ImageOCRBean.class);
    }

}
