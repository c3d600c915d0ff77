/*
 * Wraps each backend call of the cloud storage app in a suspend function that hands a parameter
 * map to the API service through the inherited request helper and returns its Result. File,
 * folder, payment, profile, feedback, upload-credential and plan calls pass the caller's map
 * through unchanged. The login, registration and verification-code calls first add the device id,
 * the device model and the channel to that map. Two of them also delete a stored key before the
 * device id is read.
 */
package unnamed

import android.os.Build
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.net.Result
import com.jallenia.base.util.MMKVUtil
import com.veltetia.cloudstorage.repository.bean.AllowUpload
import com.veltetia.cloudstorage.repository.bean.CenterInfoBean
import com.veltetia.cloudstorage.repository.bean.FileListResult
import com.veltetia.cloudstorage.repository.bean.LoginInfoModel
import com.veltetia.cloudstorage.repository.bean.OssTokenBean
import com.veltetia.cloudstorage.repository.bean.VipComboResult
import com.veltetia.cloudstorage.repository.bean.VipPayWechatBean
import com.veltetia.cloudstorage.repository.bean.VipPayZfbBean

/**
 * Every method is a suspend function, so callers must invoke it from a coroutine; the class
 * declares no fields, so nothing is kept between calls.
 */
class NetRepository : BaseRepository {


    // 添加文件或文件夹
    suspend fun addFileOrFolder(map: HashMap<String, Any>): Result<Any> {
        return request {
            // With Result<Any> the caller gets no typed payload, only the outcome that request
            // wraps.
            getApiService().addFile(map)
        }
    }

    // 购买会员 支付宝支付
    suspend fun buyVipAli(map: HashMap<String, Any>): Result<VipPayZfbBean> {
        return request {
            getApiService().alipay(map)
        }
    }

    // 购买会员 微信支付
    suspend fun buyVipWechat(map: HashMap<String, Any>): Result<VipPayWechatBean> {
        return request {
            getApiService().wechatPay(map)
        }
    }

    // 删除文件
    suspend fun deleteFile(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().deleteFile(map)
        }
    }

    // 删除文件夹
    suspend fun deleteFileDir(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().deleteFileDir(map)
        }
    }


    // 获取个人中心信息
    suspend fun doCenterInfo(map: HashMap<String, Any>): Result<CenterInfoBean> {
        return request {
            getApiService().getCenterInfo(map)
        }
    }


    // 获取OSS上传凭证
    suspend fun doCommonGetPutObjectSts(map: HashMap<String, Any>): Result<OssTokenBean> {
        return request {
            getApiService().getOssStsToken(map)
        }
    }


    // 提交反馈
    suspend fun doFeedBack(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().submitFeedback(map)
        }
    }


    // 手机号登录
        suspend fun doMobileCodeLogin(map: HashMap<String, Any>): Result<LoginInfoModel> {
        // The DEVICES_ID_UUID entry is deleted before getOrCreateDeviceId runs on the next line.
        // The same step appears in doRegisterTourist but not in doRegisterByMobile,
        // doRegisterByWechat or sendVerifyCode.
        MMKVUtil.delete("DEVICES_ID_UUID")
        // These puts write into the caller's own map, overwriting any deviceId, model or
        // realChannel it already held, and the caller still sees them after the call returns.
        map["deviceId"] = UserInfoManager.instance.getOrCreateDeviceId()
        map["model"] = Build.MODEL
        map["realChannel"] = ChannelHelper.getRealChannel()
        return request {
            getApiService().aliMobileLogin(map)
        }
    }

    // 手机号登录
        suspend fun doRegisterByMobile(map: HashMap<String, Any>): Result<LoginInfoModel> {
        map["deviceId"] = UserInfoManager.instance.getOrCreateDeviceId()
        map["model"] = Build.MODEL
        map["realChannel"] = ChannelHelper.getRealChannel()
        return request {
            // This goes to the mobileCodeLogin endpoint, while doMobileCodeLogin goes to
            // aliMobileLogin, so the two mobile flows reach different endpoints.
            getApiService().mobileCodeLogin(map)
        }
    }

    // 微信登录
        suspend fun doRegisterByWechat(map: HashMap<String, Any>): Result<LoginInfoModel> {
        map["deviceId"] = UserInfoManager.instance.getOrCreateDeviceId()
        map["model"] = Build.MODEL
        map["realChannel"] = ChannelHelper.getRealChannel()
        return request {
            getApiService().wechatLogin(map)
        }
    }

    // 游客登录
    suspend fun doRegisterTourist(map: HashMap<String, Any> = hashMapOf()): Result<LoginInfoModel> {
        // The default argument builds a new empty map on each call, so a caller may pass nothing
        // and still have the device entries added before fakeTouristLogin is sent.
        MMKVUtil.delete("DEVICES_ID_UUID")
        map["deviceId"] = UserInfoManager.instance.getOrCreateDeviceId()
        map["model"] = Build.MODEL
        map["realChannel"] = ChannelHelper.getRealChannel()
        return request{
            getApiService().fakeTouristLogin(map)
        }
    }


    // 获取文件列表
    suspend fun getFileList(map: HashMap<String, Any>): Result<FileListResult> {
        return request {
            getApiService().getFileList(map)
        }
    }


    // 上传文件
    suspend fun getFreeSizeByVideo(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().getFreeSizeByVideo(map)
        }
    }

    // 检查上传权限
    suspend fun checkAllowUpload(map: HashMap<String, Any>): Result<AllowUpload> {
        return request {
            getApiService().isAllowUpload(map)
        }
    }

    // 重命名文件
    suspend fun renameFile(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().renameFile(map)
        }
    }

    // 移动文件
    suspend fun moveFile(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().moveFile(map)
        }
    }

    // 创建文件夹
    suspend fun createFolder(map: HashMap<String, Any>): Result<Any> {
        return request {
            // Uses the same addFile endpoint as addFileOrFolder, so whether a folder is made
            // depends only on the entries the caller puts in the map.
            getApiService().addFile(map)
        }
    }


    // 获取验证码
    suspend fun sendVerifyCode(map: HashMap<String, Any>): Result<Any> {
        // Code requests carry the same device fields as the login calls but skip deleting
        // DEVICES_ID_UUID first.
        map["deviceId"] = UserInfoManager.instance.getOrCreateDeviceId()
        map["model"] = Build.MODEL
        map["realChannel"] = ChannelHelper.getRealChannel()
        return request {
            getApiService().sendMobileCode(map)
        }
    }

    // 注销账号
    suspend fun unregister(map: HashMap<String, Any>): Result<Any> {
        return request {
            getApiService().unregister(map)
        }
    }

    // 获取会员套餐
    suspend fun getVipCombo(map: HashMap<String, Any>): Result<VipComboResult> {
        return request{
            // The plan list comes back typed as VipComboResult, unlike the Result<Any> of the file
            // operations.
            getApiService().getVipConfigList(map)
        }
    }

}
