/*
 * Binds PriceDTO items to rows inflated from prices_vh. Each row shows the title, the description
 * lines joined by newlines and an image loaded by Glide. BaseAdapter provides item storage and
 * binding, and refreshView reads the holder's itemModel.
 */
package es.dalrelio.android.v2.view.features.prices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privevia.design.adapter.BaseAdapter
import com.bumptech.glide.Glide
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.model.PriceDTO
import kotlinx.android.synthetic.main.prices_vh.view.*

class PricesAdapter(private val context: Context) : BaseAdapter<PriceDTO>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        PricesViewHolder(LayoutInflater.from(context).inflate(R.layout.prices_vh, parent, false))

    inner class PricesViewHolder(view: View): BaseViewHolder(view) {
        override fun setupView(view: View) {

        }

        // Joins the lines with "\n" between them, so ["a","b"] gives "a\nb", and a null or empty
        // list gives "". The separator is skipped while the builder is still empty, so a leading
        // "" element is lost: ["","b"] gives "b".
        private fun getContentString(description: List<String>?) : String {
            val contentStringBuilder = StringBuilder()
            //Building the string.
            description?.forEach {
                if (contentStringBuilder.toString() == "") {
                    contentStringBuilder.append(it)
                } else {
                    contentStringBuilder.append("\n").append(it)
                }
            }
            return contentStringBuilder.toString()
        }

        override fun refreshView() {
            // The cast throws if the bound model is not a PriceDTO.
            this@PricesViewHolder.itemModel as PriceDTO

            itemView.pvh_txt_titulo.text = this@PricesViewHolder.itemModel?.title
            itemView.pvh_txt_contenido.text = getContentString(this@PricesViewHolder.itemModel?.desc)
            Glide.with(itemView.context)
                .load(this@PricesViewHolder.itemModel?.image)
                .into(itemView.pvh_img)
        }

    }
}
