/*
 * Builds the presenter's per-camera settings and lens-facing maps, but only when camera permission
 * is granted and the settings map is still empty. It tries Camera2 first: listed ids are checked
 * for a non-legacy hardware level and turned into settings, stopping after two entries. If that
 * check fails, it clears the map and fills it from every Camera1 device instead. Under Camera2,
 * when id 0 has settings, it probes extra lens ids, keeps those with a large enough first YUV size
 * and a field of view different from camera 0's, and files them as wide, tele or macro-like. Zoom
 * info is rebuilt on the main thread at the end whether or not permission was granted, and the
 * shared WIDE and TELE lens-facing values are changed as state.
 */
package com.calvetec.camera2.impl

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.util.ArraySet
import android.util.Log
import app.camera4.CodecHelperHolder
import com.calvetec.camera2.camera.CameraSettings
import com.calvetec.camera2.camera.LensFacing
import com.calvetec.hohempro.baselib.utils.DeviceChecks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PermissionUtils

suspend fun CameraInitLambda(presenter: CameraPresenter) {
    val hasPermission =
        PermissionUtils.checkSelfPermission(presenter.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    // Codecs are queried before the permission check, so this runs even without camera permission.
    CodecHelperHolder.codecHelper.queryCodecs()
    if (hasPermission) {
        // Setup runs only while the settings map is empty, so a call after settings exist skips
        // straight to the zoom rebuild.
        if (0 == presenter.cameraSettings.size()) {
            // 监听设备可用状态
            presenter.cameraManager.registerAvailabilityCallback(presenter.availabilityCallback, presenter.cameraHandler)

            // 初始化Camera2信息
            fun initCameraSettings(): Boolean {
                // Holds the result for the last camera checked and is returned as the
                // Camera2-usable flag; it stays false if the id list is empty or listing ids
                // throws.
                var yuvSupported = false
                try {
                    val ids = presenter.cameraManager.cameraIdList
                    for (cameraId in ids) {
                        try {
                            val characteristics = presenter.cameraManager.getCameraCharacteristics(cameraId)
                            // 硬件是否支持
                            val level: Int? =
                                characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)

                            // A missing level stops the scan and leaves yuvSupported at the
                            // previous camera's value, false if this is the first camera.
                            if (null == level) {
                                break
                            }
                            // legacy级别或未知级别时不使用Camera2
                            yuvSupported =
                                !(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == level || level < 0)
                            // One legacy or negative level ends the scan and makes the whole
                            // result false, even if earlier cameras were added; the fallback below
                            // then clears them.
                            if (!yuvSupported) {
                                break
                            }

                            try {
                                val cameraSettings = CameraSettings.create(cameraId, characteristics)
                                if (null != cameraSettings) {
                                    val lensFacing =
                                        if (cameraSettings.isFrontFacing) LensFacing.FRONT else LensFacing.BACK
                                    // Ids are parsed as integers to key both sparse maps; a
                                    // non-numeric id throws and is caught just below, skipping
                                    // that camera.
                                    val idInt = cameraId.toInt()
                                    // FRONT and BACK are the same objects each time, so a later
                                    // camera with the same facing overwrites these id fields for
                                    // every map entry that points to them.
                                    lensFacing.idStr = idInt.toString()
                                    lensFacing.id = idInt
                                    presenter.lensFacings.append(idInt, lensFacing)
                                    presenter.cameraSettings.append(idInt, cameraSettings)

                                    // For one manufacturer's models with this prefix, the back
                                    // camera is not treated as a logical multi-camera, so the
                                    // physical-id branch below is not taken.
                                    if (
                                        LensFacing.BACK == lensFacing
                                        && (DeviceChecks.HUAWEI_COMPANY_NAME == DeviceChecks.manufacturer
                                                && (DeviceChecks.model.startsWith("NOH-AL10")
                                                        ))
                                    ) {
                                        // 该机型后摄禁用逻辑多摄
                                        cameraSettings.isLogicalMultiCamera = false
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } catch (e: AssertionError) {
                                e.printStackTrace()
                            }

                            // Only the first two cameras that produce settings are kept here;
                            // further lenses are added by the probe below.
                            if (presenter.cameraSettings.size() == 2) {
                                break
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return yuvSupported
            }

            // Camera2不可用时回退到Camera1
            val showLegacyCamera2 = !initCameraSettings()
            presenter.isLegacyCamera = showLegacyCamera2
            if (presenter.isLegacyCamera) {
                // 出现Camera1回退
                presenter.cameraSettings.clear()
                // Each Camera1 device is opened only to read its parameters and then released; a
                // device that fails to open or build settings is skipped.
                val legacyNum = Camera.getNumberOfCameras()
                val cameraInfo = Camera.CameraInfo()
                for (legacyId in 0 until legacyNum) {
                    Camera.getCameraInfo(legacyId, cameraInfo)
                    try {
                        val legacyCamera = Camera.open(legacyId)
                        val parameters = legacyCamera.parameters
                        val cameraSettings = CameraSettings.createLegacy(legacyId, cameraInfo, parameters)
                        presenter.cameraSettings.append(legacyId, cameraSettings)
                        legacyCamera.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Lens facings are derived after the loop from the stored settings, so only
                // cameras that succeeded get an entry, keyed by their parsed string id.
                for (i in 0 until presenter.cameraSettings.size()) {
                    val settings = presenter.cameraSettings.valueAt(i)
                    val lensFacing =
                        if (settings.isFrontFacing) LensFacing.FRONT else LensFacing.BACK
                    lensFacing.idStr = settings.cameraId
                    lensFacing.id = settings.cameraId.toInt()

                    presenter.lensFacings.append(settings.cameraId.toInt(), lensFacing)
                }
            }

            if (!presenter.isLegacyCamera) {
                val maCameraService = presenter.cameraManager
                // 配置广角、长焦等其他镜头
                if (!presenter.isLegacyCamera && 0 <= presenter.cameraSettings.indexOfKey(0)) {
                    val ultraWideSizes = ArraySet<String>()
                    val arrayList = maCameraService.cameraIdList

                    // Every listed id of 2 or higher becomes a candidate; non-numeric ids fail
                    // toInt and are ignored by runCatching.
                    for (value in arrayList) {
                        runCatching {
                            if (2 <= value.toInt()) {
                                ultraWideSizes.add(value)
                            }
                        }
                    }
                    val last = presenter.cameraSettings[0]

                    // When camera 0 is a logical multi-camera with physical ids, those ids are
                    // added as candidates; otherwise per-model rules add fixed ids and set
                    // queryMax.
                    if (last.isLogicalMultiCamera && last.physicalCameraIds.isNotEmpty()) {
                        // 引入多摄中的物理镜头
                        val physicalCameras = last.physicalCameraIds
                        for (id in physicalCameras) {
                            ultraWideSizes.add(id)
                        }
                    } else {
                        // 适配不同机型的镜头id，查询2到queryMax之间的id
                        val queryMax: Int
                        // For this manufacturer family, fixed ids are chosen by model and no range
                        // is queried; the model matching modelCodeF gets no fixed ids.
                        if (DeviceChecks.isVivoFamily()) {
                            val model = DeviceChecks.model
                            if (model != DeviceChecks.modelCodeF) {
                                if (model == DeviceChecks.V2020A_MODEL) {
                                    ultraWideSizes.add("3")
                                } else if (model == DeviceChecks.V2072A_MODEL
                                    || model == DeviceChecks.V2020A_ALT_MODEL
                                ) {
                                    ultraWideSizes.add("2")
                                } else {
                                    ultraWideSizes.add("2")
                                    ultraWideSizes.add("3")
                                }
                            }
                            queryMax = 0
                        } else if (DeviceChecks.XIAOMI_COMPANY_NAME == DeviceChecks.manufacturer) {
                            val model = DeviceChecks.model
                            // This model gets ids 20 and 21 as well as the range 2 to 4.
                            if (model == DeviceChecks.modelCodeB) {
                                ultraWideSizes.add("20")
                                ultraWideSizes.add("21")
                                queryMax = 5
                            } else if (model == DeviceChecks.modelCodeC) {
                                ultraWideSizes.add("2")
                                queryMax = 5
                            } else if (
                                model.contains("22101316")
                                || model.contains("23090RA98C")
                                || model.contains("2112123A")
                            ) {
                                ultraWideSizes.add("2")
                                queryMax = 0
                            } else {
                                queryMax = 4
                            }
                        } else {
                            if (DeviceChecks.model == DeviceChecks.MODEL_MATE_20X_PRO) {
                                ultraWideSizes.add("3")
                                queryMax = 0
                            } else {
                                queryMax = 5
                            }
                        }
                        // Adds ids from 2 up to queryMax minus 1, e.g. queryMax 5 adds 2, 3 and 4,
                        // while 0 or 4 add none or just 2 and 3.
                        for (id in 2 until queryMax) {
                            ultraWideSizes.add(id.toString())
                        }
                    }

                    // ArraySet drops duplicates, so an id both listed and added by a rule is
                    // probed once; WIDE and TELE are assigned in the set's iteration order.
                    for (cameraId in ultraWideSizes) {
                        val idInt: Int = cameraId.toInt()
                        val index = presenter.cameraSettings.indexOfKey(idInt)
                        // Ids that already have settings are not probed again.
                        if (0 <= index) continue

                        // Camera2 api
                        var characteristics: CameraCharacteristics
                        try {
                            val cameraCharacteristics = maCameraService.getCameraCharacteristics(cameraId)
                            characteristics = cameraCharacteristics

                            val capabilities =
                                cameraCharacteristics[CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES]
                            // Only cameras reporting the backward-compatible capability go on; a
                            // missing array or any lookup failure skips the id.
                            if (null == capabilities) continue
                            try {
                                if (!capabilities.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) {
                                    continue
                                }
                            } catch (e: Exception) {
                                continue
                            }
                        } catch (e: Exception) {
                            continue
                        }

                        try {
                            val lastSettings =
                                CameraSettings.create(cameraId, characteristics) ?: continue
                            // The first YUV size must be at least 1920x1080; a smaller one, or an
                            // empty list where first() throws, is caught below and the id skipped.
                            val size = lastSettings.yuvSizes.first()
                            if (!(size.width >= 1920 && size.height >= 1080)) {
                                throw RuntimeException("pass lower performance camera[$idInt]!")
                            }
                            // A field of view equal to camera 0's is logged and skipped as the
                            // same lens.
                            if (lastSettings.fieldOfView == last.fieldOfView) {
                                Log.w(
                                    "z",
                                    "capabilities: same camera! $cameraId -> ${last.cameraId}"
                                )
                                continue
                            }
                            // Settings are stored before classification, so macro-like lenses and
                            // wide lenses that do not replace the current WIDE stay in this map
                            // without a lens-facing entry.
                            presenter.cameraSettings.append(idInt, lastSettings)
                            val lensFacingMap = presenter.lensFacings
                            // A wider view than camera 0 marks a wide lens: with camera 0 at 70,
                            // id 2 at 100 becomes WIDE, then id 3 at 110 replaces it and id 2 is
                            // removed from both maps.
                            if (lastSettings.fieldOfView > last.fieldOfView) {
                                // 广角
                                presenter.wideCameraIds.add(idInt)
                                if (presenter.wideCameraIds.size == 1) {
                                    LensFacing.WIDE.id = idInt
                                    LensFacing.WIDE.idStr = idInt.toString()
                                    lensFacingMap.append(idInt, LensFacing.WIDE)
                                } else {
                                    if (presenter.wideCameraIds.size > 1) {
                                        // 保留视场角更大的广角镜头
                                        val oldWide = presenter.cameraSettings[LensFacing.WIDE.id]
                                        if (oldWide.fieldOfView < lastSettings.fieldOfView) {
                                            lensFacingMap.remove(LensFacing.WIDE.id)
                                            presenter.cameraSettings.remove(LensFacing.WIDE.id)

                                            LensFacing.WIDE.id = idInt
                                            LensFacing.WIDE.idStr = idInt.toString()
                                            lensFacingMap.append(idInt, LensFacing.WIDE)
                                        }
                                    }
                                }
                            } else if (lastSettings.fieldOfView < last.fieldOfView) {
                                // A narrower lens with minFocusDistance strictly between 33 and 55
                                // and a longer 35mm focal length than camera 0 is flagged through
                                // isLegacyDevice instead of becoming TELE.
                                if (lastSettings.minFocusDistance > 33f && lastSettings.minFocusDistance < 55f
                                    && lastSettings.focalLength35mm > last.focalLength35mm
                                ) {
                                    // 疑似微距镜头
                                    Log.w(
                                        "z",
                                        "capabilities: camera[${lastSettings.cameraId}] maybe macro camera"
                                    )
                                    lastSettings.isLegacyDevice = true
                                } else {
                                    // 长焦
                                    presenter.teleCameraIds.add(idInt)
                                    // Only the first tele lens becomes TELE; later ones are
                                    // recorded only in teleCameraIds.
                                    if (presenter.teleCameraIds.size == 1) {
                                        LensFacing.TELE.id = idInt
                                        LensFacing.TELE.idStr = idInt.toString()
                                        lensFacingMap.append(idInt, LensFacing.TELE)
                                        // 修正该机型长焦的等效焦距
                                        if (DeviceChecks.model == DeviceChecks.modelCodeD) {
                                            // For the model matching modelCodeD, the first tele
                                            // lens's equivalent focal length is overwritten with
                                            // 115.
                                            lastSettings.focalLength35mm = 115f
                                        }
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            // Any failure while building or classifying, including the resolution
                            // throw above, skips only this id.
                            continue
                        } catch (e: AssertionError) {
                            continue
                        }
                    }
                }
            }
        }
    }

    // Zoom info is built in a new main-dispatcher scope, so this function returns without waiting
    // for it.
    CoroutineScope(Dispatchers.Main).launch {
        presenter.buildZoomInfos()
    }
}
