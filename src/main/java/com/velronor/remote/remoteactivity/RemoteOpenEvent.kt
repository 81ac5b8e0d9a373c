package com.velronor.remote.remoteactivity

/** Posted on the event bus just before the camera screen opens the remote-control screen. */
class RemoteOpenEvent
