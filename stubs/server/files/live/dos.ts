stand-in ts
