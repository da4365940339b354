/*
 * Shows one signature slot (crew or duty, chosen by type) that the user taps to draw a signature,
 * and exposes its state through static getters and setters that take the view as their first
 * argument. A tap checks the permission flag and opens SignatureDialog. On save, the image is
 * uploaded and displayed, and the signed flag and image list are updated. Each of those changes is
 * reported through its own InverseBindingListener. That lets bound data read the new URL, flag and
 * list through the matching getters.
 */
package com.zenverio.goms.kmg.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.databinding.InverseBindingListener

import com.zenverio.android.app.BaseApplication
import com.zenverio.goms.appfmk.util.ImageLoader
import com.zenverio.goms.kmg.model.json.ImageUploadModel
import com.zenverio.goms.kmg.util.SignatureDialog
import com.zenverio.goms.pvg.R

import kotlinx.android.synthetic.main.view_electronic_signature_item.view.*

/**
 * Description: A signature item view
 */
class ElectronicSignatureItemView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
  private var signedListener: InverseBindingListener? = null
  private var uploadedListener: InverseBindingListener? = null
  private var savedListener: InverseBindingListener? = null

  private var signatureType: Int? = null
  private var signaturePath: String? = null
  private var imageList: ArrayList<String>? = null
  private var signed = false
  // Nullable, and only true enables signing; both null and false lead to the refusal toast.
  private var permitted: Boolean? = false

  init {
    LayoutInflater.from(context).inflate(R.layout.view_electronic_signature_item, this, true)
    signatureLayout.setOnClickListener {
      if (permitted == true) {
        val title = getSignatureName() + "\n" + getEnglishSignatureHint()
        val clearText = context.getString(R.string.clear) + "\n" + context.getString(
            R.string.clear_english)
        val cancelText = context.getString(R.string.cancel) + "\n" + context.getString(
            R.string.cancel_english)
        val saveText = context.getString(R.string.save) + "\n" + context.getString(
            R.string.save_english)

        // The view's context must be an Activity, or this cast throws.
        val dialog = SignatureDialog(context as Activity)
        dialog.show(object : SignatureDialog.Callback {
          // The parameter shadows the field of the same name, so the qualified name further down
          // is needed to read the stored URL rather than the local file path.
          override fun onSaved(signaturePath: String) {
            val model = ImageUploadModel()
            model.imageOriginalPath = signaturePath // 设置上传的图片的 Path
            model.upload()
            // Stores model.imageUrl as the field signaturePath and shows the local file. Each
            // listener below fires only after the value its getter returns has been set.
            displaySignature(model.imageUrl, signaturePath)
            uploadedListener?.onChange()
            signed = true
            signedListener?.onChange()
            // Adds the uploaded URL that displaySignature just stored. This is skipped if
            // setImages was never called, because imageList is then null.
            imageList?.add(this@ElectronicSignatureItemView.signaturePath!!)
            savedListener?.onChange()
          }

          override fun onCancel() {}
        }, title, clearText, cancelText, saveText)
      } else {
        Toast.makeText(context, context.getString(R.string.no_signature_permission),
            Toast.LENGTH_LONG).show()
      }
    }
  }

  // A null or empty URL counts as unsigned: for example, setSignaturePath(view, "") hides the
  // image and shows the hint. INVISIBLE keeps the slot's size either way.
  private fun displaySignature(imageUrl: String?, localPath: String?) {
    signaturePath = imageUrl
    val isSigned = imageUrl != null && imageUrl.length > 0
    imgSignature.visibility = if (isSigned) View.VISIBLE else View.INVISIBLE
    tvSignatureHint.visibility = if (isSigned) View.INVISIBLE else View.VISIBLE

    if (isSigned) {
      // Prefers the local path, so a just-saved signature loads from disk. Values bound from
      // outside pass null and load the URL.
      ImageLoader.display(context, imgSignature,
          if (localPath != null) localPath else imageUrl, R.drawable.ic_image_placeholder,
          R.drawable.ic_image_placeholder)
    }
  }

  // Type 1 is the crew signature, type 2 the duty signature
  private fun getEnglishSignatureHint(): String {
    // Any type other than 1 or 2 gives an empty hint, so the title becomes "--" plus a newline.
    return when (signatureType) {
      1 -> BaseApplication.getContext().getString(R.string.crew_signature_english)
      2 -> BaseApplication.getContext().getString(R.string.duty_signature_english)
      else -> ""
    }
  }

  private fun getSignatureName(): String {
    return when (signatureType) {
      1 -> BaseApplication.getContext().getString(R.string.crew_signature)
      2 -> BaseApplication.getContext().getString(R.string.duty_signature)
      else -> "--"
    }
  }

  private fun setImageList(images: List<String>?) {
    // Copies into a fresh list, so adds made on save do not touch the caller's list. A null input
    // gives an empty list.
    imageList = ArrayList<String>()
    images?.let { imageList!!.addAll(it) } // 一次性添加所有元素
  }

  private fun setIsFirstSignatureItem(firstItem: Boolean?) {
    // Both null and false hide the top line and blank with GONE, which frees their space.
    lineTop.visibility = if (firstItem == true) View.VISIBLE else View.GONE
    blankTop.visibility = if (firstItem == true) View.VISIBLE else View.GONE
  }

  private fun setSignatureType(signatureType: Int?) {
    this.signatureType = signatureType
    // Both labels are built from the current type, so this must run before the text is useful.
    tvSigner.text = getSignatureName()
    tvSignatureHint.text = getSignatureName() + "\n" + getEnglishSignatureHint()
  }

  companion object {
    @JvmStatic
    fun getSignaturePath(view: ElectronicSignatureItemView): String? {
      return view.signaturePath
    }

    @JvmStatic
    fun setUploadedListener(view: ElectronicSignatureItemView, listener: InverseBindingListener) {
      view.uploadedListener = listener
    }

    @JvmStatic
    fun setPermitted(view: ElectronicSignatureItemView, permitted: Boolean?) {
      view.permitted = permitted
    }

    @JvmStatic
    fun bindSignatureType(view: ElectronicSignatureItemView, signatureType: Int?) {
      view.setSignatureType(signatureType)
    }

    @JvmStatic
    fun setSignaturePath(view: ElectronicSignatureItemView, signaturePath: String?) {
      view.displaySignature(signaturePath, null)
    }

    @JvmStatic
    fun setImages(view: ElectronicSignatureItemView, images: List<String>?) {
      view.setImageList(images)
    }

    @JvmStatic
    fun setSigned(view: ElectronicSignatureItemView, signed: Boolean) {
      // Only changes the flag; the displayed image and hint are left as they are.
      view.signed = signed
    }

    @JvmStatic
    fun getImageList(view: ElectronicSignatureItemView): ArrayList<String>? {
      return view.imageList
    }

    @JvmStatic
    fun setSavedListener(view: ElectronicSignatureItemView, listener: InverseBindingListener) {
      view.savedListener = listener
    }

    @JvmStatic
    fun setFirstSignatureItem(view: ElectronicSignatureItemView, firstItem: Boolean?) {
      view.setIsFirstSignatureItem(firstItem)
    }

    @JvmStatic
    fun setSignedListener(view: ElectronicSignatureItemView, listener: InverseBindingListener) {
      view.signedListener = listener
    }

    @JvmStatic
    fun isSigned(view: ElectronicSignatureItemView): Boolean {
      return view.signed
    }
  }
}
