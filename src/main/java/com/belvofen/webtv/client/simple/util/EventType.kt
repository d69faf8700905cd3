package com.belvofen.webtv.client.simple.util

// A change reported by a RecyclerView adapter (see ToObservableObserver).
interface EventType

class AdapterChangedEvent : EventType
