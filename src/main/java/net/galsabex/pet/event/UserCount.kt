package net.galsabex.pet.event

class UserCount(val userId: String, val count: Int)
