/*
 * Bottom sheet that lets the user pick gallery or camera as the source for a numbered photo.
 * newInstance stores the number in the arguments. onViewCreated reads the number back and wires
 * the two image views. Each view passes the number to the listener and then dismisses the sheet. A
 * listener exists only if the attaching Context implements OnTakePhotoSheetListener; otherwise a
 * tap just closes the sheet.
 */
package es.dalrelio.android.v2.view.features.incidences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.dalrelio.android.R

class TakePhotoSheetFragment : BottomSheetDialogFragment() {

    /**
     * Null until onViewCreated; stays null only when there are no arguments, and becomes 0 if
     * arguments lack the key.
     */
    private var imageNumber:Int?=null
    private var onTakePhotoSheetListener: OnTakePhotoSheetListener? = null

    /**
     * Both callbacks get the number given to newInstance, so the host can tell which photo the
     * choice is for.
     */
    interface OnTakePhotoSheetListener{
        fun onGallerySelected(imageNumber: Int?)
        fun onCameraSelected(imageNumber: Int?)
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.take_photo_sheet, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.let{
            // Only the Context is checked; a parent fragment that implements the interface is not
            // picked up.
            if (it is OnTakePhotoSheetListener) {
                onTakePhotoSheetListener = it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageNumber= arguments?.getInt(imageNumberKey)
        requireView().findViewById<ImageView>(R.id.tps_gallery).setOnClickListener{
            onTakePhotoSheetListener?.onGallerySelected(imageNumber)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.tps_photo).setOnClickListener {
            onTakePhotoSheetListener?.onCameraSelected(imageNumber)
            dismiss()
        }
    }
    companion object{

        private const val imageNumberKey="imageNumberKey"

        /**
         * Putting the number in arguments, not a field, lets it survive the fragment being
         * recreated.
         */
        fun newInstance(numberPhoto: Int):TakePhotoSheetFragment{
            val fragmentTakePhotoSheet=TakePhotoSheetFragment()
            val bundle= Bundle()
            bundle.putInt(imageNumberKey, numberPhoto)
            fragmentTakePhotoSheet.apply {
                arguments= bundle
            }
            return fragmentTakePhotoSheet
        }
    }


}
