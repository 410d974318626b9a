/*
 * Shows PromoDouKuaiBean rows: nickname, money and createtime fill the name, amount and time
 * columns.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context

import com.meldemex.qpgdj.newactivity.bean.PromoDouKuaiBean

/**
 * 我的团队 推广有惠
 */
class MyDouKuaiTeamYHAdapter(context: Context, list: ArrayList<PromoDouKuaiBean>) :
    DouKuaiRowAdapter<PromoDouKuaiBean>(context, list) {

    override fun columns(item: PromoDouKuaiBean) = arrayOf(item.nickname, item.money, item.createtime)
}
