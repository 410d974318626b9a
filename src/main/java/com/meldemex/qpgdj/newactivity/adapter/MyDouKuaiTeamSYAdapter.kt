/*
 * Shows SubDouKuaiGoldBean rows: nickname, gold and createtime fill the name, amount and time
 * columns.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context

import com.meldemex.qpgdj.newactivity.bean.SubDouKuaiGoldBean

/**
 * 我的团队 试水明细
 */
class MyDouKuaiTeamSYAdapter(context: Context, list: ArrayList<SubDouKuaiGoldBean>) :
    DouKuaiRowAdapter<SubDouKuaiGoldBean>(context, list) {

    override fun columns(item: SubDouKuaiGoldBean) = arrayOf(item.nickname, item.gold, item.createtime)
}
