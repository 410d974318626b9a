/*
 * Gson target for getUserInfo; fields the answer leaves out keep these defaults.
 */
package com.meldemex.qpgdj.newactivity.bean

class NewDouKuaiLoginBean {
    var userinfo = UserInfo()

    class UserInfo {
        var agent_switch = 0//0不是代理   1是代理
        var promocode = ""
        var register_code_url = ""
    }
}
