/*
 * Fetches a user's charging sessions and curves and starts, stops and reserves charges through
 * Retrofit clients, reporting each result to a CallbackI as either onResponse or onError. Public
 * methods wrap private single-call helpers in adapter callbacks that turn HTTP outcomes into those
 * two calls, with code 0 and an empty message for most failures. Credit-card and RFID cards take
 * separate endpoints, chosen by CardsModel.isCreditCard. getCharges loads cards before recharges
 * and stores both in shared fields, then mapActiveChargeModel joins each recharge to its card,
 * emplacement and terminal.
 */
package es.dalrelio.android.data.network.repositories

import com.privevia.utils.callbacks.CallbackV2

import es.dalrelio.android.R
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.firebase.v2.model.TerminalV2
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.data.network.clients.ChargeClient
import es.dalrelio.android.data.network.clients.ReservationClient
import es.dalrelio.android.data.network.postClients.RequestReservationChargeCreditPost
import es.dalrelio.android.data.network.postClients.RequestReservationChargeRFIDPost
import es.dalrelio.android.data.network.responses.InitChargeResponse
import es.dalrelio.android.data.network.responses.MakeReservationResponse
import es.dalrelio.android.data.serializeObjects.CurveChargeDTO
import es.dalrelio.android.data.serializeObjects.CurveChargeModel
import es.dalrelio.android.data.serializeObjects.RechargesDTO
import es.dalrelio.android.helpers.CallbackCustom
import es.dalrelio.android.helpers.SearchHelper
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.helpers.queueExtension
import es.dalrelio.android.v2.ServiceLocator
import es.dalrelio.android.v2.view.features.ErrorHelper
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.view.model.CardsModel
import es.dalrelio.android.view.model.RechargeModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChargeRepository {
    /**
     * Holds the card list from the latest successful getCharges; it stays null until then, and
     * each later load replaces it.
     */
    internal var cardsModels: List<CardsModel>? = null
    /**
     * Holds the recharges body from the latest successful getCharges response; it stays null until
     * then.
     */
    internal var rechargesDTOs: RechargesDTO? = null
    val cardsRepository: CardsRepository = ServiceLocator.cardsRepository
    /**
     * Built once per repository from the shared Retrofit instance and reused for listing charges,
     * curves and stopping; starting a charge uses a separate client instead.
     */
    private val chargeClient: ChargeClient = ServiceLocator.retrofit.create(ChargeClient::class.java)
    private val reservationClient: ReservationClient = ServiceLocator.retrofit.create(ReservationClient::class.java)

    /**
     * Raw request for the client's recharges; getCharges turns the result into RechargeModel
     * objects.
     */
    private fun getClientCharges(custom: CallbackCustom<RechargesDTO>) {
        chargeClient.chargingPoints.queueExtension(custom)
    }

    /**
     * Requests the curve of one charge by its id; getLastCurve adapts the result.
     */
    private fun getCurve(chargeId: Int, custom: CallbackCustom<CurveChargeDTO>?) {
        chargeClient.getChargingPoints(chargeId).queueExtension(custom)
    }

    /**
     * Overload taking a CallbackCustom; the public stopCharge with a CallbackI calls it, and the
     * callback type picks which overload runs.
     */
    private fun stopCharge(idCharge: Int, custom: CallbackCustom<Void?>?) {
        chargeClient.stopCharge(idCharge).queueExtension(custom)
    }

    /**
     * If rechargesCallback is null, no request is sent at all.
     */
    fun getLastCurve(rechargeModel: RechargeModel, rechargesCallback: CallbackI<CurveChargeModel?>?) {
        rechargesCallback?.let {
            this.getCurve(
                rechargeModel.chargeID,
                object : CallbackCustom<CurveChargeDTO> {
                    override fun onResponse(
                        call: Call<CurveChargeDTO>,
                        response: Response<CurveChargeDTO>
                    ) {
                        // A 2xx body is mapped together with the RechargeModel passed in, so the
                        // resulting CurveChargeModel carries that recharge's context.
                        if (response.isSuccessful) {
                            rechargesCallback.onResponse(
                                CurveChargeModel.mapper(
                                    response.body()!!,
                                    rechargeModel
                                )
                            )
                        } else {
                            // Unlike the other methods here, this passes on the real HTTP status
                            // and the raw error body text, with no throwable.
                            rechargesCallback.onError(
                                response.code(),
                                response.errorBody()!!.string(),
                                null
                            )
                        }
                    }

                    override fun onFailure(call: Call<CurveChargeDTO>, t: Throwable) {
                        // A transport failure has no status, so the code is 0 and the message
                        // empty, and the throwable is passed on.
                        rechargesCallback.onError(0, "", t)
                    }
                }
            )
        }
    }

    /**
     * Success here means only that a body was parsed. A non-2xx reply, or a 2xx reply with an
     * empty body, both reach onError(0, "", null).
     */
    fun startRecharge(
        terminalId: Int,
        connectorId: Int,
        cardsModel: CardsModel,
        initChargeResponseCallback: CallbackI<InitChargeResponse?>
    ) {
        val callback = object : Callback<InitChargeResponse> {
            override fun onResponse(
                call: Call<InitChargeResponse?>,
                response: Response<InitChargeResponse?>
            ) {
                if (response.body() != null) {
                    initChargeResponseCallback.onResponse(response.body())
                } else {
                    initChargeResponseCallback.onError(0, "", null)
                }
            }

            override fun onFailure(call: Call<InitChargeResponse?>, t: Throwable) {
                initChargeResponseCallback.onError(0, "", t)
            }
        }
        // Both branches send the card's cardIbilID; only the request type and endpoint differ.
        if (cardsModel.isCreditCard) {
            startRechargeCreditCard(terminalId, connectorId, cardsModel, callback)
        } else {
            startRechargeRFID(terminalId, connectorId, cardsModel, callback)
        }
    }

    private fun startRechargeRFID(
        terminalId: Int,
        connectorId: Int,
        cardsModel: CardsModel,
        initChargeResponseCallback: Callback<InitChargeResponse>
    ) {
        val requestReservationChargeRFIDPost = RequestReservationChargeRFIDPost(
            terminalId, connectorId, cardsModel.cardIbilID
        )
        // A new ChargeClient is created from retrofit5min on every start, rather than reusing
        // chargeClient. The credit-card start below does the same.
        ServiceLocator.retrofit5min.create(ChargeClient::class.java).startChargeRFID(requestReservationChargeRFIDPost).enqueue(initChargeResponseCallback)
    }
    private fun startRechargeCreditCard(
        terminalId: Int,
        connectorId: Int,
        cardsModel: CardsModel,
        initChargeResponseCallback: Callback<InitChargeResponse>
    ) {
        val requestReservationChargeCreditPost = RequestReservationChargeCreditPost(
            terminalId, connectorId, cardsModel.cardIbilID
        )
        ServiceLocator.retrofit5min.create(ChargeClient::class.java).startChargeCredit(requestReservationChargeCreditPost).enqueue(initChargeResponseCallback)
    }


    /**
     * Follows the same body-or-error rule as startRecharge, but sends the request through
     * reservationClient and queueExtension.
     */
    fun makeReservation(
        terminalId: Int,
        connectorId: Int,
        cardsModel: CardsModel,
        initChargeResponseCallback: CallbackI<MakeReservationResponse?>
    ) {
        val callback = object : CallbackCustom<MakeReservationResponse?> {
            override fun onResponse(
                call: Call<MakeReservationResponse?>,
                response: Response<MakeReservationResponse?>
            ) {
                // A null body, whether from an error status or an empty reply, is reported as
                // onError(0, "", null).
                if (response.body() != null) {
                    initChargeResponseCallback.onResponse(response.body())
                } else {
                    initChargeResponseCallback.onError(0, "", null)
                }
            }

            override fun onFailure(call: Call<MakeReservationResponse?>, t: Throwable) {
                initChargeResponseCallback.onError(0, "", t)
            }
        }
        if (cardsModel.isCreditCard) {
            makeReservationCreditCard(terminalId, connectorId, cardsModel, callback)
        } else {
            makeReservationRFID(terminalId, connectorId, cardsModel, callback)
        }
    }

    private fun makeReservationRFID(
        terminalId: Int,
        connectorId: Int,
        cardsModel: CardsModel,
        initChargeResponseCallback: CallbackCustom<MakeReservationResponse?>
    ) {
        // The third argument is an Int, so this calls the id-based overload below, not this one
        // again.
        makeReservationRFID(
            terminalId,
            connectorId,
            cardsModel.cardIbilID,
            initChargeResponseCallback
        )
    }

    private fun makeReservationCreditCard(
        terminalId: Int,
        connectorId: Int,
        cardsModel: CardsModel,
        initChargeResponseCallback: CallbackCustom<MakeReservationResponse?>
    ) {
        makeReservationCredit(
            terminalId,
            connectorId,
            cardsModel.cardIbilID,
            initChargeResponseCallback
        )
    }

    /**
     * Builds the RFID request from the raw card id. The callback may be null and is passed to
     * queueExtension as given.
     */
    private fun makeReservationRFID(
        terminalId: Int, connectorId: Int, cardfid: Int,
        makeReservationCallback: CallbackCustom<MakeReservationResponse?>?
    ) {
        reservationClient.makeReservationRFID(
            RequestReservationChargeRFIDPost(
                terminalId,
                connectorId, cardfid
            )
        )
            .queueExtension(makeReservationCallback)
    }

    private fun makeReservationCredit(
        terminalId: Int, connectorId: Int, creditCardId: Int,
        makeReservationCallback: CallbackCustom<MakeReservationResponse?>?
    ) {
        reservationClient.makeReservationWithCreaditCard(
            RequestReservationChargeCreditPost(
                terminalId,
                connectorId, creditCardId
            )
        )
            .queueExtension(makeReservationCallback)
    }

    // Cards are loaded first so that each recharge can be matched to its card
    fun getCharges(callbackI: CallbackI<List<RechargeModel>>) {
        // The false argument is passed to getCards unchanged. Recharges are requested only after
        // the cards arrive, so a card error means no recharge request is sent.
        cardsRepository.getCards(false, object : CallbackV2<List<CardsModel>>() {
            override fun onResponse(dataResponse: List<CardsModel>) {
                cardsModels = dataResponse
                getClientCharges(object : CallbackCustom<RechargesDTO> {
                    override fun onResponse(
                        call: Call<RechargesDTO>,
                        response: Response<RechargesDTO>
                    ) {
                        if (response.isSuccessful) {
                            // The body is kept in the shared field before mapping, so later
                            // readers of rechargesDTOs see the latest list.
                            rechargesDTOs = response.body()
                            callbackI.onResponse(mapActiveChargeModel(rechargesDTOs!!, cardsModels!!))
                        } else {
                            // If the error body parses to a DTO, the caller gets it inside an
                            // ErrorDTOException; otherwise the throwable is null.
                            val errorDto = ErrorHelper.getErrorDto(response)
                            if(errorDto != null)callbackI.onError(0, "", ErrorDTOException(errorDto))
                            else callbackI.onError(0, "",null)
                        }
                    }

                    override fun onFailure(call: Call<RechargesDTO>, t: Throwable) {
                        // Unlike the other failure paths, this passes the throwable's message as
                        // the error string.
                        callbackI.onError(0, t.message, t)
                    }
                })
            }

            override fun onError(codeError: Int?, stringError: String?, exceptionError: Throwable?) {
                // The caller is told first, and then the base CallbackV2 handling runs with the
                // original code.
                callbackI.onError(0, stringError, exceptionError)
                super.onError(codeError, stringError, exceptionError)
            }
        })

    }

    /**
     * A successful stop has no content, so onResponse gets null. Any non-2xx status goes to
     * onError with code 0.
     */
    fun stopCharge(rechargeID: Int, callback: CallbackI<Void?>) {
        this.stopCharge(rechargeID, object : CallbackCustom<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if (response.isSuccessful) {
                    callback.onResponse(null)
                } else {
                    val errorDto = ErrorHelper.getErrorDto(response)
                    // Whatever getErrorDto returns is wrapped, so the throwable is always an
                    // ErrorDTOException here.
                    callback.onError(0, "", ErrorDTOException(errorDto))
                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                callback.onError(0, "", t)
            }

        })
    }

    /**
     * Returns one RechargeModel per DTO, in the same order; an empty rechargeDTOList gives an
     * empty list.
     */
    fun mapActiveChargeModel(
        rechargesDTOs: RechargesDTO,
        cardsModels: List<CardsModel>
    ): List<RechargeModel> {
        val list = mutableListOf<RechargeModel>()
        rechargesDTOs.rechargeDTOList.forEach {
            // The card is looked up only in the list passed in, so a recharge whose card is not in
            // that list gets an empty CardsModel below.
            val ibilCard = UserHelper.getIbilCardById(it.idIbilCard, cardsModels)
            // The terminal is searched only within this emplacement. If the emplacement is not
            // found, the terminal is null too and both fall back to empty objects.
            var emplacement = SearchHelper.searchEmplazamientoById(it.idEmplazement)
            val terminalDTO = emplacement
                ?.terminalV2List
                ?.find { e -> e.id == it.idTerminal }
            val rechargeModel = RechargeModel()
            rechargeModel.chargeID = it.idRecharge
            rechargeModel.emplazamiento = emplacement ?: EmplacementV2()
            rechargeModel.terminal = terminalDTO ?: TerminalV2()
            // Divides energy by 1000. For example, energy 7400 gives power 7.4.
            rechargeModel.power = (it.energy.toFloat() / 1000)

            rechargeModel.setIbilCard(ibilCard ?: CardsModel())
            rechargeModel.typeTerminalName = terminalDTO?.rechargeTypeString ?: ""
            // A recharge with no end date counts as active, and only finished ones get an endDate.
            rechargeModel.isActive = it.dateEnd == null
            if (!rechargeModel.isActive) rechargeModel.endDate = it.dateEnd
            rechargeModel.startDate = it.dateStart
            // Without a matched terminal, the type name is empty and the image falls back to the
            // normal-charge drawable.
            rechargeModel.typeTerminalImage = terminalDTO?.getIntDrawableTypeActiveCharge() ?: R.drawable.ic_d_normal_charge
            list.add(rechargeModel)
        }
        return list
    }
}
