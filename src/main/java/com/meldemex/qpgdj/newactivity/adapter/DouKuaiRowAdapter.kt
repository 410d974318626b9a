/*
 * A RecyclerView adapter that the two My team lists share. Each row inflates item_myteam and fills
 * its three text views from the strings that the subclass's columns returns for the item at that
 * position. setNewData swaps in another list and redraws every row.
 */
package com.meldemex.qpgdj.newactivity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.qpgdj.R

import kotlinx.android.synthetic.main.item_myteam.view.*

/**
 * 我的团队两个列表的共同部分: 每行显示名字, 金额, 时间
 */
abstract class DouKuaiRowAdapter<T>(private val context: Context, private var list: ArrayList<T>) :
    RecyclerView.Adapter<DouKuaiRowAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** name, amount and time of a row */
    abstract fun columns(item: T): Array<String>

    // The adapter keeps the list it is given and does not copy it, so the caller's list is what
    // getItemCount and onBindViewHolder read from then on.
    fun setNewData(list: ArrayList<T>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myteam, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Destructuring an Array reads elements 0, 1 and 2, so columns must return at least three
        // strings; a shorter array throws here.
        val (name, amount, time) = columns(list[position])
        holder.itemView.tv_item_name.text = name
        holder.itemView.tv_item_amount.text = amount
        holder.itemView.tv_item_time.text = time
    }
}
