package com.jallenia.ad.gether.tool

/**
 * 广度优先查找的节点: 对象, 深度, 父节点, 从父节点到该对象的一步
 */
class BreadthSearchNode(
    val obj: Any,
    val depth: Int,
    val parent: BreadthSearchNode?,
    val step: PathItem?,
)
