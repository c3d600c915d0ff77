/*
 * Declares the app's Retrofit endpoints as suspending form-encoded POST calls, covering disk
 * files, login, upload permission and tokens, membership and payment. Every call takes its
 * arguments as one HashMap that @FieldMap flattens into form fields, so field names and value
 * types are chosen by callers and nothing here checks them. Each returns a BaseResponse wrapping
 * the typed payload; calls whose body is not read use Any or Any?. The paths are relative, so they
 * resolve against the base URL the Retrofit instance was built with.
 */
package unnamed

import com.jallenia.base.net.BaseResponse
import com.veltetia.cloudstorage.repository.bean.AllowUpload
import com.veltetia.cloudstorage.repository.bean.CenterInfoBean
import com.veltetia.cloudstorage.repository.bean.FileListResult
import com.veltetia.cloudstorage.repository.bean.LoginInfoModel
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import com.veltetia.cloudstorage.repository.bean.VipComboResult
import com.veltetia.cloudstorage.repository.bean.VipPayWechatBean
import com.veltetia.cloudstorage.repository.bean.VipPayZfbBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.HashMap

interface CloudApi {

    /**
     * 创建用户文件类型
     */
    @POST("disk/addFile")
    @FormUrlEncoded
    suspend fun addFile(@FieldMap params: HashMap<String, Any>): BaseResponse<Any>

    /**
     * 删除文件夹或文件
     */
    @POST("disk/delFile")
    @FormUrlEncoded
    suspend fun deleteFile(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>

    /**
     * 删除文件夹
     */
    @POST("disk/delFileDir")
    @FormUrlEncoded
    suspend fun deleteFileDir(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>

    /**
     * 生成验证码
     */
    @POST("login/sendMobileCode")
    @FormUrlEncoded
    suspend fun sendMobileCode(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>

    /**
     * 是否能够上传
     */
    @POST("user/isAllowUpload")
    @FormUrlEncoded
    suspend fun isAllowUpload(@FieldMap params: HashMap<String, Any>): BaseResponse<AllowUpload>


    /**
     * 注销账号
     */
    @POST("user/unregister")
    @FormUrlEncoded
    suspend fun unregister(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>

    /**
     * 用户反馈
     */
    @POST("feedback/submit")
    @FormUrlEncoded
    suspend fun submitFeedback(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>


    /**
     * 获取文件列表信息
     */
    @POST("disk/getFileList")
    @FormUrlEncoded
    suspend fun getFileList(@FieldMap params: HashMap<String, Any>): BaseResponse<FileListResult>


    /**
     * 免费赠送新空间次数
     */
    @POST("disk/getFreeSizeByVideo")
    @FormUrlEncoded
    suspend fun getFreeSizeByVideo(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>

    /**
     * 验证码登录
     */
    @POST("login/mobileCodeLogin")
    @FormUrlEncoded
    suspend fun mobileCodeLogin(@FieldMap params: HashMap<String, Any>): BaseResponse<LoginInfoModel>
    /**
     * 虚拟游客登录
     */
    @POST("login/fakeTouristLogin")
    @FormUrlEncoded
    suspend fun fakeTouristLogin(@FieldMap params: HashMap<String, Any>): BaseResponse<LoginInfoModel>
    /**
     * 阿里手机号码一键登录
     */
    @POST("login/aliMobileLogin")
    @FormUrlEncoded
    suspend fun aliMobileLogin(@FieldMap params: HashMap<String, Any>): BaseResponse<LoginInfoModel>

    /**
     * 获取阿里云存储 Token
     */
    @POST("upload/getOssStsToken")
    @FormUrlEncoded
    suspend fun getOssStsToken(@FieldMap params: HashMap<String, Any>): BaseResponse<OssTokenBean>

    /**
     * 用户中心数据(会员信息等)
     */
    @POST("user/centerInfo")
    @FormUrlEncoded
    suspend fun getCenterInfo(@FieldMap params: HashMap<String, Any>): BaseResponse<CenterInfoBean>

    /**
     * 会员套餐
     */
    @POST("vip/configList")
    @FormUrlEncoded
    suspend fun getVipConfigList(@FieldMap params: HashMap<String, Any>): BaseResponse<VipComboResult>

    /**
     * 微信授权登录
     */
    @POST("login/wechatLogin")
    @FormUrlEncoded
    suspend fun wechatLogin(@FieldMap params: HashMap<String, Any>): BaseResponse<LoginInfoModel>
    /**
     * 微信支付
     */
    @POST("vip/wechatPay")
    @FormUrlEncoded
    suspend fun wechatPay(@FieldMap params: HashMap<String, Any>): BaseResponse<VipPayWechatBean>
    /**
     * 支付宝支付购买会员
     */
    @POST("vip/alipay")
    @FormUrlEncoded
    suspend fun alipay(@FieldMap params: HashMap<String, Any>): BaseResponse<VipPayZfbBean>

    /**
     * 移动文件
     */
    @POST("disk/moveFile")
    @FormUrlEncoded
    suspend fun moveFile(@FieldMap params: HashMap<String, Any>): BaseResponse<Any>

    /**
     * 修改文件或文件夹名称
     */
    @POST("disk/renameFile")
    @FormUrlEncoded
    suspend fun renameFile(@FieldMap params: HashMap<String, Any>): BaseResponse<Any?>




}
